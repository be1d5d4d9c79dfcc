package com.briteto.parent.update.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A published release as /api/systems/guard-version returns it, with the version and the update
 * action (a URL field or "InstallInApp", "InstallInAppIfAppStoreNoNewVersion",
 * "NotUpdateIfAppStoreNoNewVersion") of each app store.
 */
@Keep
class AppCloudModel {
    var packageName: String = ""
    var version: String = ""
    @SerializedName("versioncode") var versionCode: Long = 0
    @SerializedName("url") var downloadUrl: String = ""
    @SerializedName("msg") var updateMessage: String = ""
    /** 1 and 3 force the update. */
    var updateType: Int = 2
    var isPopupBox: Boolean = false
    var googlePlayUrl: String = ""
    var googlePlayVersion: Long = 0
    var huaweiUrl: String = ""
    var huaweiVersion: Long = 0
    var honorUrl: String = ""
    var honorVersion: Long = 0
    var xiaomiUrl: String = ""
    var xiaomiVersion: Long = 0
    var oppoUrl: String = ""
    var oppoVersion: Long = 0
    var vivoUrl: String = ""
    var vivoVersion: Long = 0

    val isMustUpdate: Boolean get() = updateType == 1 || updateType == 3
}
