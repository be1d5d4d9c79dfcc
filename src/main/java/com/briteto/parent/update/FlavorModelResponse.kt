/*
 * Holds an update response's code, message, version code and URL, kept intact by @Keep.
 */
package com.briteto.parent.update

import androidx.annotation.Keep

@Keep
class FlavorModelResponse {
    @JvmField
    var Code: Int = 0

    @JvmField
    var Message: String = "未正常进行解析,请联系管理员"

    var VersionCode: Long = 0

    var MdmUrl: String = ""
}
