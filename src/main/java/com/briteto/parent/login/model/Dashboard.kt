/*
 * Dashboard item with VIP level, code, name, icon, and enabled/disabled action text and icons.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class Dashboard {
    val VipLevel = 0
    @SerializedName("Code") val code = ""
    @SerializedName("Name") val name = ""
    @SerializedName("Icon") val icon = ""
    @SerializedName("ActionText") val actionText = ActionText()
    val ActionIcon = ActionIcon()
}
