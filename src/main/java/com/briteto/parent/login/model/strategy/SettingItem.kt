/*
 * Gson-mapped switch setting with a code, name, value and enabled flag; IsMatch treats two items
 * as the same setting when their codes are equal.
 */
package com.briteto.parent.login.model.strategy

import com.google.gson.annotations.SerializedName

class SettingItem {

    @SerializedName("Code") var code: String = ""// 配置键

    @SerializedName("Name") var name: String = ""// 配置名称

    @SerializedName("Value") var value: String = ""// 配置值

    @SerializedName("IsEnabled") var isEnabled: Boolean = false// 是否启用

    fun IsMatch(target: SettingItem): Boolean {
        return code == target.code
    }

}
