/*
 * Read-only enabled and disabled label strings for an action, initialised empty.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class ActionText {
    @SerializedName("Enabled") val enabled = ""
    @SerializedName("Disabled") val disabled = ""
}
