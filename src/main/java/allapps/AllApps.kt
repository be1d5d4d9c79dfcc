package allapps

import androidx.compose.ui.graphics.Color
import com.briteto.parent.login.model.strategy.StrategyTable

/** Filter chips of the app list. */
enum class AppFilter { ALL, LIMITED, DISABLED, FREE, FROZEN }

/** One app row: package, label, Base64 icon, frozen (disallowed from running) and the rules that name it. */
data class AppItem(
    val packageName: String,
    val label: String,
    val icon: String,
    val disallowed: Boolean,
    val rules: List<StrategyTable.TimeRangeRuleItem>,
)

/** Colours of the app list screen. */
data class AppsColors(
    val background: Color,
    val onBackground: Color,
    val onBackgroundVariant: Color,
    val onBackgroundMuted: Color,
    val outline: Color,
    val primary: Color,
    val onPrimary: Color,
    val sheetScrim: Color,
    val dividerColor: Color,
    val sectionSurfaceOff: Color,
    val sectionSurfaceOn: Color,
    val statusActive: Color,
    val statusInactive: Color,
    val authorizedBg: Color,
    val destructiveBg: Color,
    val destructiveAccent: Color,
    val dialogSurface: Color,
    val detailSurface: Color,
    val detailHeader: Color,
)
