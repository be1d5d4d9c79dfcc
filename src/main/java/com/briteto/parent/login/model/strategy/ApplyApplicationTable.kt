package com.briteto.parent.login.model.strategy

/**
 * All fields default to empty strings, never null.
 */
class ApplyApplicationTable{

    var Id: String = ""
    var ApplicationId: String = ""
    var PackageIcon: String = ""

}
