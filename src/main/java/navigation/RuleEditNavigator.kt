package navigation

import android.app.Activity
import android.content.Intent
import com.briteto.parent.strategy.activity.StrategyRuleEditActivity
import rulecache.AppRuleCache
import rulecache.RuleCache
import ruleedit.RuleEditOptions

/**
 * Opens the rule editor for a result: timer rules are the screen-time rules (no apps), the others the app
 * limit rules. A blank or unknown tag opens a new rule. The edited rule comes back in the result (extra
 * "rule", JSON), a deleted one as "deleteTagId".
 */
object RuleEditNavigator {
    const val REQUEST_CODE = 0x5e1

    @JvmStatic
    fun open(activity: Activity, timer: Boolean, tag: String, options: RuleEditOptions) {
        val rules = if (timer) AppRuleCache.getRules() else RuleCache.getRules()
        val intent = Intent(activity, StrategyRuleEditActivity::class.java)
            .putExtra("isAppRule", timer)
            .putExtra("tagId", tag)
            .putExtra("isEdit", tag.isNotBlank() && rules.any { it.tagId == tag })
            .putStringArrayListExtra("selected_packages", ArrayList(options.selectedPackages))
        activity.startActivityForResult(intent, REQUEST_CODE)
    }
}
