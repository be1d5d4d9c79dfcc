package com.briteto.parent.dashboard.model

import com.google.gson.annotations.SerializedName

class AppUseClassDataModel {
    constructor(
        tagName: String,
        packageNames: List<String>,
        packageNameslabel: String,
        duration: Long,
        audioDuration: Long
    ) {
        this.tagName = tagName
        this.packageNames = packageNames
        this.packageNameslabel = packageNameslabel
        this.duration = duration
        this.audioDuration = audioDuration
    }

    /**
     * The only constructor overwrites both defaults, so a built instance never keeps them.
     */
    var tagName: String = ""
    var packageNames: List<String> = emptyList()
    var packageNameslabel: String
    @SerializedName("Duration") var duration: Long
    @SerializedName("AudioDuration") var audioDuration: Long
}
