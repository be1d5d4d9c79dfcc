package com.briteto.parent.login.model.strategy

import androidx.annotation.Keep

@Keep
class ApplicationTable {

    var Id: String = ""
    var Star: Int = 0
    var PackageName: String = ""
    var PackageLabel: String? = null
    var PackageSize: Double = 0.0
    var VersionName: String = ""
    var VersionCode: Long = 0
    var PackageIcon: String = ""
    var Tags: String = ""
    var DownloadUrl: String = ""
    var Screenshots: String = ""
    var BaseDownloadQuantity: Int = 0
    var RealDownloadQuantity: Int = 0
    var UpdateLog: String = ""
    var Describe: String = ""
    var Channel: String = ""
}
