/*
 * Plain Gson data holder whose annotations map capitalized JSON keys onto properties;
 * LastInstallTime has no annotation, so its JSON key is its own field name.
 */
package com.briteto.parent.login.model.strategy

import com.google.gson.annotations.SerializedName

class UserAppTable {

    @SerializedName("UserId") var userId =""
    @SerializedName("Mode") var mode =""
    @SerializedName("ApplicationId") var applicationId=""
    @SerializedName("PackageName") var packageName =""
    @SerializedName("VersionCode") var versionCode =0L
    var LastInstallTime =""

}
