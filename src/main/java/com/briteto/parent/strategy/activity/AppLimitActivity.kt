/*
 * Fills in the strategy rule list screen for app limits with resource strings and AppLimitRules
 * items. It answers the base screen's hooks by opening other screens: the full app list after data
 * loads, the rule editor on a tag change, and a web page after a save.
 */
package com.briteto.parent.strategy.activity

import android.content.Intent
import callbacks.StrategyWebCallback
import com.briteto.parent.R
import com.drabelia.mkwebview.MKWebViewActivity
import config.ServerConfig
import config.WebPageOptions
import navigation.RuleEditNavigator
import ruleedit.RuleEditOptions
import rules.AppLimitRules
import util.Urls

class AppLimitActivity : BaseStrategyRuleListActivity() {
    override val headerTitle: String
        get() = getString(R.string.strategy_app_limit_header)
    override val emptyHint: String
        get() = getString(R.string.strategy_app_limit_empty_hint)
    override val description: String
        get() = getString(R.string.strategy_app_limit_description)
    override val ruleItems: List<*>
        get() = AppLimitRules.items()
    override val pageTitle: String
        get() = getString(R.string.strategy_app_limit_page_title)
    /**
     * False here is also the value onTagChanged passes to the rule editor.
     */
    override val isTimerMode: Boolean
        get() = false
    override val tagLine: String
        get() = getString(R.string.strategy_app_limit_tag_line)
    override val footerText: String
        get() = getString(R.string.strategy_app_limit_footer)

    /**
     * Each load starts AllAppsActivity on top of this screen.
     */
    override fun onRuleDataLoaded() {
        startActivity(Intent(this, AllAppsActivity::class.java))
    }

    override fun onTagChanged(tag: String) {
        RuleEditNavigator.open(this, false, tag, RuleEditOptions.DEFAULT)
    }

    /**
     * The dollar signs are escaped, so the query keeps literal placeholders rather than Kotlin
     * values, and the page is joined onto the server base URL.
     */
    override fun onRuleSaved() {
        MKWebViewActivity.start(
            this,
            Urls.join(
                ServerConfig.baseUrl(),
                "freezeList?language=\${language}&token=\${token}&userid=\${userid}"
            ),
            WebPageOptions.DEFAULT,
            StrategyWebCallback(2)
        )
    }
}
