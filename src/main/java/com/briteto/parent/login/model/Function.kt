/*
 * Function entry with VIP level, code, name, icon and enabled/disabled action text, defaulting to
 * zero or empty.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class Function {
    val VipLevel = 0
    @SerializedName("Code") val code = ""
    @SerializedName("Name") val name = ""
    @SerializedName("ActionText") val actionText = ActionText()
    @SerializedName("Icon") val icon = ""
}
