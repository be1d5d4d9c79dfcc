/*
 * Fills in the strategy rule list screen for screen time limits with resource strings and
 * ScreenTimeLimitRules items. It answers the base screen's hooks: a tag change opens the rule
 * editor in timer mode, and a deleted rule opens a whitelist web page.
 */
package com.briteto.parent.strategy.activity

import callbacks.StrategyWebCallback
import com.briteto.parent.R
import com.drabelia.mkwebview.MKWebViewActivity
import config.ServerConfig
import config.WebPageOptions
import navigation.RuleEditNavigator
import ruleedit.RuleEditOptions
import rules.ScreenTimeLimitRules
import util.Urls

class ScreenTimeLimitActivity : BaseStrategyRuleListActivity() {
    override val headerTitle: String
        get() = getString(R.string.strategy_screen_time_header)

    override val emptyHint: String
        get() = getString(R.string.strategy_screen_time_empty_hint)

    override val description: String
        get() = getString(R.string.strategy_screen_time_description)

    override val ruleItems: List<*>
        get() = ScreenTimeLimitRules.items()

    override val pageTitle: String
        get() = getString(R.string.strategy_screen_time_page_title)

    /**
     * True here matches the timer flag that onTagChanged passes to the rule editor.
     */
    override val isTimerMode: Boolean
        get() = true

    override val tagLine: String
        get() = getString(R.string.strategy_screen_time_tag_line)

    override val footerText: String
        get() = getString(R.string.strategy_screen_time_footer)

    override fun onTagChanged(tag: String) {
        RuleEditNavigator.open(this, true, tag, RuleEditOptions.DEFAULT)
    }

    /**
     * The escaped dollar signs keep the query placeholders literal, and the page is joined onto
     * the server base URL.
     */
    override fun onRuleDeleted() {
        MKWebViewActivity.start(
            this,
            Urls.join(
                ServerConfig.baseUrl(),
                "screenTimeLimit/lockWhitelistApps?language=\${language}&token=\${token}&userid=\${userid}"
            ),
            WebPageOptions.DEFAULT,
            StrategyWebCallback(4)
        )
    }
}
