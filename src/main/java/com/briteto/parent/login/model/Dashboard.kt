/*
 * Dashboard item with VIP level, code, name, icon, and enabled/disabled action text and icons.
 */
package com.briteto.parent.login.model

class Dashboard {
    val VipLevel = 0
    val Code = ""
    val Name = ""
    val Icon = ""
    val ActionText = ActionText()
    val ActionIcon = ActionIcon()
}
