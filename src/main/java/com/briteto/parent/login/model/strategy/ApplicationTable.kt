/*
 * Gson-mapped description of one installable app: its package identity, version, icon, download
 * link, screenshots, download counts, update log and channel. Fields with @SerializedName read
 * capitalized JSON keys, and the others read keys spelled exactly like the property.
 */
package com.briteto.parent.login.model.strategy

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class ApplicationTable {

    @SerializedName("Id") var id: String = ""
    var Star: Int = 0
    @SerializedName("PackageName") var packageName: String = ""
    /**
     * This is the only nullable field here, so a missing label stays null rather than "".
     */
    @SerializedName("PackageLabel") var packageLabel: String? = null
    var PackageSize: Double = 0.0
    @SerializedName("VersionName") var versionName: String = ""
    @SerializedName("VersionCode") var versionCode: Long = 0
    @SerializedName("PackageIcon") var packageIcon: String = ""
    @SerializedName("Tags") var tags: String = ""
    @SerializedName("DownloadUrl") var downloadUrl: String = ""
    var Screenshots: String = ""
    var BaseDownloadQuantity: Int = 0
    var RealDownloadQuantity: Int = 0
    var UpdateLog: String = ""
    var Describe: String = ""
    @SerializedName("Channel") var channel: String = ""
}
