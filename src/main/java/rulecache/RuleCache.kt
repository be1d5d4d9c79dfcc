package rulecache

import com.briteto.parent.login.model.strategy.StrategyTable
import com.drabelia.mkbase.utils.GsonUtil
import rules.StrategySettings

/**
 * The selected child's time-range rules, kept as a JSON list in one strategy setting: RuleCache holds the app
 * limit rules (each names its apps), AppRuleCache the screen-time rules of the whole device.
 */
open class TimeRangeRuleStore(val code: String) {
    fun getRules(): List<StrategyTable.TimeRangeRuleItem> =
        GsonUtil.fromJsonList(StrategySettings.setting(code)?.value, StrategyTable.TimeRangeRuleItem::class.java)

    /** Stores [rule] in place of the rule with its tag id, or adds it. */
    suspend fun save(rule: StrategyTable.TimeRangeRuleItem) {
        val rules = getRules().toMutableList()
        val index = rules.indexOfFirst { it.tagId == rule.tagId }
        if (index >= 0) rules[index] = rule else rules.add(rule)
        StrategySettings.write(StrategySettings.item(code, GsonUtil.toJson(rules)))
    }

    suspend fun delete(tagId: String) {
        val rules = getRules().filter { it.tagId != tagId }
        StrategySettings.write(StrategySettings.item(code, GsonUtil.toJson(rules)))
    }
}

object RuleCache : TimeRangeRuleStore("AppLimitRules")

object AppRuleCache : TimeRangeRuleStore("ScreenTimeRules")
