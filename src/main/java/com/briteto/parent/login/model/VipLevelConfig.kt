/*
 * One VIP level's display text, background image and colour strings, initialised empty.
 */
package com.briteto.parent.login.model

class VipLevelConfig {
    val Text = ""
    val BackgraoudImage = ""
    val Color = ""
}
