/*
 * Function entry with VIP level, code, name, icon and enabled/disabled action text, defaulting to
 * zero or empty.
 */
package com.briteto.parent.login.model

class Function {
    val VipLevel = 0
    val Code = ""
    val Name = ""
    val ActionText = ActionText()
    val Icon = ""
}
