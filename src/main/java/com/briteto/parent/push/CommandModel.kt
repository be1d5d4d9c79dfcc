/*
 * Mutable holder for a command's name, parameter list and command id.
 */
package com.briteto.parent.push

import androidx.annotation.Keep

@Keep
class CommandModel {
    var Name: String? = null
    var Parms: MutableList<String>? = null
    var CommandId: String? = null
}
