package com.briteto.parent.dashboard.model

class AppUseClassDataModel {
    constructor(
        tagName: String,
        packageNames: List<String>,
        packageNameslabel: String,
        Duration: Long,
        AudioDuration: Long
    ) {
        this.tagName = tagName
        this.packageNames = packageNames
        this.packageNameslabel = packageNameslabel
        this.Duration = Duration
        this.AudioDuration = AudioDuration
    }

    /**
     * The only constructor overwrites both defaults, so a built instance never keeps them.
     */
    var tagName: String = ""
    var packageNames: List<String> = emptyList()
    var packageNameslabel: String
    var Duration: Long
    var AudioDuration: Long
}
