/*
 * Gson model describing an available app update.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class UpdateVersionModel {
    @SerializedName("Code") var code: Long = 0
    @SerializedName("PackageName") var packageName: String = ""
    @SerializedName("DownloadUrl") var downloadUrl: String = ""
    /**
     * Without SerializedName, Gson matches this JSON key by the field name itself.
     */
    var CodeName: String = ""
    @SerializedName("Content") var content: String = ""
    @SerializedName("Icon") var icon: String = ""
}
