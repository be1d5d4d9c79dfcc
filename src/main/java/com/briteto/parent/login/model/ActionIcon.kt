/*
 * Read-only enabled and disabled icon strings for an action, initialised empty.
 */
package com.briteto.parent.login.model

class ActionIcon {
    val Enabled = ""
    val Disabled = ""
}
