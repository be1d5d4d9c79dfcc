package com.briteto.parent.login.model.strategy

/**
 * Plain holder with no logic; fields start empty or zero.
 */
class UserAppTable {

    var UserId =""
    var Mode =""
    var ApplicationId=""
    var PackageName =""
    var VersionCode =0L
    var LastInstallTime =""

}
