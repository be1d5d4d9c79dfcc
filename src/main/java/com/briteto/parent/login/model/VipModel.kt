/*
 * VIP settings: an enabled flag defaulting to true, display strings, and per-level configs
 * starting as an empty list.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class VipModel {
    @SerializedName("Enabled") val enabled:Boolean = true
    @SerializedName("Name") val name  = ""
    val BackgraoudImage  = ""
    val Color  = ""
    val VipLevelConfig:List<VipLevelConfig> = listOf()
    val NoOpenVipText  = ""
    val OrganizationVipTips  = ""
}
