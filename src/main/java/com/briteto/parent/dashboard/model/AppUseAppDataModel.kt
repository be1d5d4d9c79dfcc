package com.briteto.parent.dashboard.model

class AppUseAppDataModel {//类型一样的APP
    /**
     * TagName is not a constructor parameter, so it stays empty until set after construction.
     */
    constructor(
        PackageName: String,
        PackageIcon: String,
        PackageLabel: String,
        Duration: Long,
        audioDuration: Long
    ) {
        this.PackageName = PackageName
        this.PackageIcon = PackageIcon
        this.PackageLabel = PackageLabel
        this.Duration = Duration
        this.AudioDuration = audioDuration
    }
    /**
     * Assigned separately from the constructor values; an empty TagName means none has been set
     * yet.
     */
    var TagName: String = ""
    var PackageName: String
    var PackageIcon: String // 图标
    var PackageLabel: String// 名字
    var Duration: Long
    var AudioDuration: Long
}
