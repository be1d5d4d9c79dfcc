package rules

import com.briteto.parent.login.model.strategy.StrategyTable
import rulecache.AppRuleCache
import rulecache.RuleCache

/** The time-range rules that name apps (the app limit rules), for the app list. */
object RuleRepository {
    @JvmStatic
    fun getTimeRangeRules(): List<StrategyTable.TimeRangeRuleItem> = RuleCache.getRules()
}

/** Rows of the app limit screen. */
object AppLimitRules {
    @JvmStatic
    fun items(): List<StrategyTable.TimeRangeRuleItem> = RuleCache.getRules()
}

/** Rows of the screen-time limit screen. */
object ScreenTimeLimitRules {
    @JvmStatic
    fun items(): List<StrategyTable.TimeRangeRuleItem> = AppRuleCache.getRules()
}
