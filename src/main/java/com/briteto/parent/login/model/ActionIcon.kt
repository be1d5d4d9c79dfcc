/*
 * Read-only enabled and disabled icon strings for an action, initialised empty.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class ActionIcon {
    @SerializedName("Enabled") val enabled = ""
    @SerializedName("Disabled") val disabled = ""
}
