/*
 * Holds one tip's mutable type code, message text, icon value and button label.
 */
package com.briteto.parent.home.model

class ControlTipModel(var type: Int, var message: String, var icon: Int, var button: String)
