/*
 * Read-only enabled and disabled label strings for an action, initialised empty.
 */
package com.briteto.parent.login.model

class ActionText {
    val Enabled = ""
    val Disabled = ""
}
