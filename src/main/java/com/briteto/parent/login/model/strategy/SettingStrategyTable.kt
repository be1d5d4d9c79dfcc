/*
 * Gson-mapped settings strategy: a mode plus its list of switch items.
 */
package com.briteto.parent.login.model.strategy

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class SettingStrategyTable {
    @SerializedName("Mode") var mode: String = ""

    // 具体设置项：开关
    @SerializedName("Setting") var setting: MutableList<SettingItem>? = ArrayList()
}
