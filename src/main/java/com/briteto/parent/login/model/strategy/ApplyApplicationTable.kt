/*
 * Gson-mapped link that holds its own id, an application's id and that application's icon.
 */
package com.briteto.parent.login.model.strategy

import com.google.gson.annotations.SerializedName

class ApplyApplicationTable{

    @SerializedName("Id") var id: String = ""
    @SerializedName("ApplicationId") var applicationId: String = ""
    @SerializedName("PackageIcon") var packageIcon: String = ""

}
