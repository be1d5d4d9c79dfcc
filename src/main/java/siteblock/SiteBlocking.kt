package siteblock

import androidx.compose.ui.graphics.Color
import com.briteto.parent.login.model.strategy.StrategyTable

/** What the site blocking screen shows: blocking on or off, the parent's rules, the system's default rules. */
data class SiteBlockingState(
    val enabled: Boolean,
    val items: List<StrategyTable.SiteRuleItem>,
    val systemRules: List<String>,
)

/** Colours of the site blocking screen. */
data class SiteBlockingColors(
    val background: Color,
    val surface: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val divider: Color,
    val border: Color,
    val accent: Color,
    val buttonContainer: Color,
    val buttonContent: Color,
    val danger: Color,
    val noticeBackground: Color,
    val noticeBorder: Color,
    val noticeText: Color,
)

object SiteRuleFormatter {
    /** The rule's domains, comma-separated; while blocking is off they are shown in brackets. */
    @JvmStatic
    fun ruleLabel(item: StrategyTable.SiteRuleItem, enabled: Boolean): String {
        val urls = item.Urls.orEmpty().joinToString(", ")
        return if (enabled) urls else "($urls)"
    }

    /** One entry per line (or ';'), trimmed, blank lines dropped; an entry may hold several domains split by ','. */
    @JvmStatic
    fun splitInput(input: String): List<String> =
        input.split('\n', ';', '；').map { it.trim() }.filter { it.isNotEmpty() }
}
