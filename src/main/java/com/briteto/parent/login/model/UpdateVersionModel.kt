package com.briteto.parent.login.model

class UpdateVersionModel {
    /**
     * Zero until set, so it ranks below any positive version code.
     */
    var Code: Long = 0
    var PackageName: String = ""
    var DownloadUrl: String = ""
    var CodeName: String = ""
    var Content: String = ""
    var Icon: String = ""
}
