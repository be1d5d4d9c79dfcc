package com.briteto.parent.login.model.strategy

import androidx.annotation.Keep

/**
 * Setting starts as an empty list but is nullable, so readers must handle null.
 */
@Keep
class SettingStrategyTable {
    var Mode: String = ""

    // 具体设置项：开关
    var Setting: MutableList<SettingItem>? = ArrayList()
}
