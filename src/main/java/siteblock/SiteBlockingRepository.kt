package siteblock

import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.strategy.StrategyTable
import com.drabelia.mkbase.utils.GsonUtil
import rules.StrategySettings

/**
 * The selected child's blocked sites. The parent's rules and the on/off switch are one strategy setting
 * ("SiteBlock": IsEnabled = blocking on, Value = the rules as JSON); the system's default rules are the site
 * rules of the child's strategy for the current mode.
 */
class SiteBlockingRepository {
    private val code = "SiteBlock"

    /** Syncs the child's settings and strategy from the backend, then reads them; throws with no child. */
    suspend fun fetchRules(): SiteBlockingState {
        val user = StrategySettings.user() ?: throw IllegalStateException("no child selected")
        UserDataMgr.getInstance().checkSettingsDataUpdate(user, "SiteBlocking")
        UserDataMgr.getInstance().checkStrategiesDataUpdate(user, "SiteBlocking")
        StrategySettings.config() ?: throw IllegalStateException("no settings for ${user.deviceUserId}")
        val setting = StrategySettings.setting(code)
        return SiteBlockingState(
            enabled = setting?.isEnabled ?: false,
            items = GsonUtil.fromJsonList(setting?.value, StrategyTable.SiteRuleItem::class.java),
            systemRules = StrategySettings.strategy()?.siteRules.orEmpty().flatMap { it.Urls.orEmpty() },
        )
    }

    /** Adds one rule per entry, named after it; each entry's domains are split at ','. */
    suspend fun addRules(entries: List<String>) {
        val items = current() + entries.map { entry ->
            StrategyTable.SiteRuleItem().apply {
                name = entry
                isEnabled = true
                Urls = entry.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
            }
        }
        save(items, enabled())
    }

    suspend fun deleteRule(item: StrategyTable.SiteRuleItem) {
        save(current().filterNot { it.IsMatch(item) }, enabled())
    }

    suspend fun setEnabled(enabled: Boolean) {
        save(current(), enabled)
    }

    private fun enabled(): Boolean = StrategySettings.setting(code)?.isEnabled ?: false

    private fun current(): List<StrategyTable.SiteRuleItem> =
        GsonUtil.fromJsonList(StrategySettings.setting(code)?.value, StrategyTable.SiteRuleItem::class.java)

    private suspend fun save(items: List<StrategyTable.SiteRuleItem>, enabled: Boolean) {
        StrategySettings.write(StrategySettings.item(code, GsonUtil.toJson(items), enabled))
    }
}
