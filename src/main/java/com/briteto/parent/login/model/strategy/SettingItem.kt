package com.briteto.parent.login.model.strategy

class SettingItem {

    var Code: String = ""// 配置键

    var Name: String = ""// 配置名称

    var Value: String = ""// 配置值

    var IsEnabled: Boolean = false// 是否启用

    /**
     * Matches on Code alone. Name, Value and IsEnabled are ignored.
     */
    fun IsMatch(target: SettingItem): Boolean {
        return Code == target.Code
    }

}
