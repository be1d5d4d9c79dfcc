/*
 * The list screen that AppLimitActivity and ScreenTimeLimitActivity fill in: header, tag line and description,
 * one row per rule (name, weekdays, on or off), an empty hint, a footer and an add button. A row or the add button
 * hands its tag to onTagChanged (blank for a new rule); the editor's result is stored here, then onRuleSaved or
 * onRuleDeleted runs. onRuleDataLoaded runs once, after the first load.
 */
package com.briteto.parent.strategy.activity

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.briteto.parent.R
import com.briteto.parent.login.model.strategy.StrategyTable
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonTitleBar
import kotlinx.coroutines.launch
import navigation.RuleEditNavigator
import rulecache.AppRuleCache
import rulecache.RuleCache
import rules.RuleHelper

abstract class BaseStrategyRuleListActivity : BaseActivity(R.layout.activity_strategy_rule_list) {
    abstract val headerTitle: String
    abstract val emptyHint: String
    abstract val description: String
    abstract val pageTitle: String
    abstract val tagLine: String
    abstract val footerText: String
    abstract val ruleItems: List<*>
    abstract val isTimerMode: Boolean

    open fun onRuleDataLoaded() {}

    open fun onTagChanged(tag: String) {}

    open fun onRuleSaved() {}

    open fun onRuleDeleted() {}

    private var loaded = false

    override fun initView() {
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.setTitle(pageTitle)
        titleBar.setOnBackClickListener { finish() }
        findViewById<Button>(R.id.btnAddRule).setOnClickListener { onTagChanged("") }
    }

    override fun onResume() {
        super.onResume()
        showRules()
        if (!loaded) {
            loaded = true
            onRuleDataLoaded()
        }
    }

    /** Rebuilds the list from ruleItems. */
    fun showRules() {
        val list = findViewById<LinearLayout>(R.id.ruleList)
        list.removeAllViews()
        list.addView(text(headerTitle, 18f, true))
        list.addView(text(tagLine, 14f, false))
        list.addView(text(description, 13f, false))
        val rules = ruleItems.filterIsInstance<StrategyTable.TimeRangeRuleItem>()
        if (rules.isEmpty()) list.addView(text(emptyHint, 14f, false))
        rules.forEach { rule ->
            val state = getString(if (rule.isEnabled) R.string.sw_rule_on else R.string.sw_rule_off)
            val row = text("${rule.tagName}\n${RuleHelper.weekDayName(this, rule.weekDay)} · $state", 15f, false)
            row.setOnClickListener { onTagChanged(rule.tagId) }
            list.addView(row)
        }
        list.addView(text(footerText, 12f, false))
    }

    private fun text(value: String, size: Float, bold: Boolean) = TextView(this).apply {
        text = value
        textSize = size
        if (bold) setTypeface(typeface, Typeface.BOLD)
        setPadding(0, 12, 0, 12)
        visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != RuleEditNavigator.REQUEST_CODE || resultCode != RESULT_OK || data == null) return
        val store = if (isTimerMode) AppRuleCache else RuleCache
        val deleteTagId = data.getStringExtra("deleteTagId")
        val rule = GsonUtil.fromJson(data.getStringExtra("rule"), StrategyTable.TimeRangeRuleItem::class.java)
        lifecycleScope.launch {
            runCatching {
                if (deleteTagId != null) store.delete(deleteTagId) else if (rule != null) store.save(rule)
            }.onSuccess {
                showRules()
                if (deleteTagId != null) onRuleDeleted() else if (rule != null) onRuleSaved()
            }.onFailure {
                ToastUtils.show(getString(R.string.word_failed) + "：" + it.message)
            }
        }
    }
}
