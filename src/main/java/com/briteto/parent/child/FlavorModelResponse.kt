/*
 * ChildEndHelper reads MdmUrl here, and an empty value keeps its default download URL.
 */
package com.briteto.parent.child

import androidx.annotation.Keep

@Keep
class FlavorModelResponse {
    var MiMientActivationUrl: String = ""
    var MdmUrl: String = ""
    @JvmField
    var Code: Int = 0
    @JvmField
    var Message: String = "未正常进行解析,请联系管理员"
}
