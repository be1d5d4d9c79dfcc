/*
 * One strategy choice: Code and Name under those JSON keys, plus an IsDefault flag.
 */
package com.briteto.parent.command.model

import com.google.gson.annotations.SerializedName

class StrategyMode {
    @SerializedName("Code") var code: String = ""
    var IsDefault = false
    @SerializedName("Name") var name: String = ""
}
