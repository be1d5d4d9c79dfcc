/*
 * Provides a settings screen whose switches and radio group read and write persisted dashboard
 * filter preferences, plus one per-user setting that is sent remotely. The companion properties
 * are backed by SpDelegate, so each read and write goes through that delegate under a fixed key
 * with a default. initViews first copies each stored value into its control. It then attaches
 * listeners that write the control's new state back and toast a hint to pull down to refresh the
 * matching dashboard list. The screen-on notice switch instead reads its state from the selected
 * bound user's stored config, sends changes through UpdateStrategyMgr and reports the outcome via
 * SettingUpdateCallback.
 */
package com.briteto.parent.dashboard

import android.content.Context
import android.content.Intent
import app.util.getString3
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityDashboardSettingBinding
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UpdateCallback
import com.briteto.parent.login.manager.UpdateStrategyMgr
import com.briteto.parent.login.model.strategy.SettingItem
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.ToastUtils
import viewbinding.ViewBindingDelegate

class DashboradSettingActivity : BaseActivity(R.layout.activity_dashboard_setting) {
    private val binding: ActivityDashboardSettingBinding by ViewBindingDelegate(ActivityDashboardSettingBinding::class.java, this)

    companion object {
        // Persisted dashboard filter preferences
        var appUseFilterType: Int by SpDelegate("appUseFilterType", 0)
        var appUseFilterLauncherTip: Boolean by SpDelegate("appUseFilterLauncherTip", false)
        // Defaults differ per key: merging same notices and content filtering start on, while the
        // other switches start off.
        var noticeMergesame: Boolean by SpDelegate("noticeMergesame", true)
        var noticeFilterSystem: Boolean by SpDelegate("noticeFilterSystem", false)
        var noticeFilterContent: Boolean by SpDelegate("noticeFilterContent", true)
        var useLogFilterScreen: Boolean by SpDelegate("useLogFilterScreen", false)
        var useLogFilterLock: Boolean by SpDelegate("useLogFilterLock", false)

        // Passes no extras, because the screen reads everything it shows from the stored
        // preferences and the user config.
        fun start(context: Context) {
            context.startActivity(Intent(context, DashboradSettingActivity::class.java))
        }
    }

    override fun initViews() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Click listeners are used rather than checked-change listeners, so only user taps write
        // the preference. By the time onClick runs the switch has already toggled, so isChecked is
        // the new value. Example: stored false, the user taps, isChecked becomes true and true is
        // saved.
        binding.swNoticeMergesame.apply {
            isChecked = noticeMergesame
            setOnClickListener {
                noticeMergesame = isChecked
                ToastUtils.show(getString(R.string.modification_successful_manually_pull_down_refresh_notification))
            }
        }
        binding.swNoticeFilterSystem.apply {
            isChecked = noticeFilterSystem
            setOnClickListener {
                noticeFilterSystem = isChecked
                ToastUtils.show(getString(R.string.modification_successful_manually_pull_down_refresh_notification))
            }
        }
        binding.swNoticeFilterContent.apply {
            isChecked = noticeFilterContent
            setOnClickListener {
                noticeFilterContent = isChecked
                ToastUtils.show(getString(R.string.modification_successful_manually_pull_down_refresh_notification))
            }
        }

        // Restores the radio selection before the group listener is attached below, so restoring
        // neither saves nor toasts. A stored value outside 0 to 3 leaves every button unchecked.
        when (appUseFilterType) {
            0 -> {
                if (!binding.rbAppUseFilterType0.isChecked) {
                    binding.rbAppUseFilterType0.isChecked = true
                }
            }

            1 -> {
                if (!binding.rbAppUseFilterType1.isChecked) {
                    binding.rbAppUseFilterType1.isChecked = true
                }
            }

            2 -> {
                if (!binding.rbAppUseFilterType2.isChecked) {
                    binding.rbAppUseFilterType2.isChecked = true
                }
            }

            3 -> {
                if (!binding.rbAppUseFilterType3.isChecked) {
                    binding.rbAppUseFilterType3.isChecked = true
                }
            }
        }
        // The != guard skips saving and toasting when the checked button already matches the
        // stored index. Example: stored 2 and button 2 checked again writes nothing.
        binding.rgAppUseFilterType.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbAppUseFilterType0 -> {
                    if (appUseFilterType != 0) {
                        appUseFilterType = 0
                        ToastUtils.show(getString(R.string.modification_successful_manually_pull_down_refresh_statistics))
                    }
                }

                R.id.rbAppUseFilterType1 -> {
                    if (appUseFilterType != 1) {
                        appUseFilterType = 1
                        ToastUtils.show(getString(R.string.modification_successful_manually_pull_down_refresh_statistics))
                    }
                }

                R.id.rbAppUseFilterType2 -> {
                    if (appUseFilterType != 2) {
                        appUseFilterType = 2
                        ToastUtils.show(getString(R.string.modification_successful_manually_pull_down_refresh_statistics))
                    }
                }

                R.id.rbAppUseFilterType3 -> {
                    if (appUseFilterType != 3) {
                        appUseFilterType = 3
                        ToastUtils.show(getString(R.string.modification_successful_manually_pull_down_refresh_statistics))
                    }
                }
            }

        }
        // This switch and the two that follow use the same tap-to-save pattern. The launcher tip
        // switch toasts the statistics hint, and the usage log switches toast the activity hint.
        binding.swAppUseFilterLauncher.apply {
            isChecked = appUseFilterLauncherTip
            setOnClickListener {
                appUseFilterLauncherTip = isChecked
                ToastUtils.show(getString(R.string.modification_successful_manually_pull_down_refresh_statistics))
            }
        }
        binding.swUseLogFilterScreen.apply {
            isChecked = useLogFilterScreen
            setOnClickListener {
                useLogFilterScreen = isChecked
                ToastUtils.show(getString(R.string.modification_successful_manually_pull_down_refresh_activity))
            }
        }
        binding.swUseLogFilterLock.apply {
            isChecked = useLogFilterLock
            setOnClickListener {
                useLogFilterLock = isChecked
                ToastUtils.show(getString(R.string.modification_successful_manually_pull_down_refresh_activity))
            }
        }
        //ShowScreenOnNotice

        val userBind = AppDb.getUserConfigDao().loadUserConfig(LoginMgr.getInstance().selectBindUserId)
        // Picks the settings group whose mode equals the user's current controlModel, then the
        // item with code ShowScreenOnNotice. Any missing step yields null, which leaves the switch
        // off, since only the exact string true turns it on.
        val showScreenOnNotice = userBind?.settings?.find { i -> i.mode == userBind.controlModel }
            ?.setting?.find { i -> i.code == "ShowScreenOnNotice" }?.value

        binding.swUseLogScreenNotice.apply {
            isChecked = showScreenOnNotice == "true"
            // With no stored config the switch is disabled, so the click handler below only runs
            // when userBind is present.
            isEnabled = userBind != null
            setOnClickListener {
                // Sends a single enabled SettingItem carrying the new state as the string true or
                // false, scoped to the selected bound user and the current control model; the
                // callback only shows a toast.
                val item = SettingItem()
                item.name = "家长端显示孩子端亮屏通知"
                item.code = "ShowScreenOnNotice"
                item.value = isChecked.toString()
                item.isEnabled = true
                UpdateStrategyMgr.getInstance().updateSetting(
                    LoginMgr.getInstance().getSelectBindUser()!!, userBind!!.controlModel,
                    listOf(item),
                    SettingUpdateCallback(this@DashboradSettingActivity)
                )
            }
        }
    }

    /**
     * Declared as a nested, not inner, class, so it is given the activity explicitly to resolve
     * strings for its toasts.
     */
    class SettingUpdateCallback(private val activity: DashboradSettingActivity) : UpdateCallback {
        override fun onFailure(code: Int, err: String) {
            // The failure text is the localized failed word followed by the code in parentheses
            // and then the error message. Example: code 500 with err timeout gives the word, then
            // (500)timeout.
            ToastUtils.show(activity.getString3(R.string.word_failed) + "：($code)$err")
        }

        override fun onSuccess() {
            ToastUtils.show(activity.getString3(R.string.word_successful))
        }
    }
}
