/*
 * VIP settings: an enabled flag defaulting to true, display strings, and per-level configs
 * starting as an empty list.
 */
package com.briteto.parent.login.model

class VipModel {
    val Enabled:Boolean = true
    val Name  = ""
    val BackgraoudImage  = ""
    val Color  = ""
    val VipLevelConfig:List<VipLevelConfig> = listOf()
    val NoOpenVipText  = ""
    val OrganizationVipTips  = ""
}
