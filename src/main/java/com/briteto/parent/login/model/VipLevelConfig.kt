/*
 * One VIP level's display text, background image and colour strings, initialised empty.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class VipLevelConfig {
    @SerializedName("Text") val text = ""
    val BackgraoudImage = ""
    val Color = ""
}
