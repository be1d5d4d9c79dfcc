package com.briteto.parent.dashboard.model

import com.google.gson.annotations.SerializedName

class AppUseAppDataModel {//类型一样的APP
    /**
     * TagName is not a constructor parameter, so it stays empty until set after construction.
     */
    constructor(
        packageName: String,
        packageIcon: String,
        packageLabel: String,
        duration: Long,
        audioDuration: Long
    ) {
        this.packageName = packageName
        this.packageIcon = packageIcon
        this.packageLabel = packageLabel
        this.duration = duration
        this.audioDuration = audioDuration
    }
    /**
     * Assigned separately from the constructor values; an empty TagName means none has been set
     * yet.
     */
    @SerializedName("TagName") var tagName: String = ""
    @SerializedName("PackageName") var packageName: String
    @SerializedName("PackageIcon") var packageIcon: String // 图标
    @SerializedName("PackageLabel") var packageLabel: String// 名字
    @SerializedName("Duration") var duration: Long
    @SerializedName("AudioDuration") var audioDuration: Long
}
