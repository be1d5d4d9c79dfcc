/*
 * Looks up a health-device password record by device ID and shows it in one of several mutually
 * exclusive cards. The flags and passwordRecord are the only state. refreshCards derives
 * card visibility and texts from them and always ends with refreshButtons, which derives the
 * search button's label and enabled state. initView wires the clicks and starts a background
 * LoadPasswordRecord on first entry. Both initView and onResume reload the manual-query cooldown
 * from HealthDevicePasswordMgr. FLAG_SECURE is set on create and resume and cleared on destroy.
 */
package com.briteto.parent.me

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityHealthDevicePasswordBinding
import com.briteto.parent.me.model.HealthDevicePasswordRecord
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.me.viewmodel.HealthDevicePasswordMgr
import com.drabelia.mkbase.base.BaseActivity
import gf.PasswordTextWatcher
import q9.WindowUtils
import td.StatusBarHelper
import um.AttrUtils
import viewbinding.ViewBindingDelegate
import wn.CountdownRunnable
import y8.InsetsListener
import ya.LoadPasswordRecord
import ya.PasswordClickAction
import ym.CoroutineSupport
import ym.DispatcherSupport
import z9.TitleBarUtils

/**
 * 健康设备密码查询页面，根据当前状态更新界面显示
 */
class HealthDevicePasswordActivity : BaseActivity(R.layout.activity_health_device_password) {

    val binding by ViewBindingDelegate(ActivityHealthDevicePasswordBinding::class.java, this)
    /**
     * Runs on the main looper so that countdownRunnable, when posted, can touch views directly.
     */
    val handler = Handler(Looper.getMainLooper())
    val countdownRunnable = CountdownRunnable(this, 3)

    /**
     * Seconds left before another manual query is allowed. While it is above 0, the search button
     * shows a countdown and stays disabled.
     */
    var remainingSeconds: Int = 0
    var isLocked: Boolean = false
    var isLoading: Boolean = false
    var searchPerformed: Boolean = false
    var isRevealed: Boolean = false
    var isAnswerVisible: Boolean = false
    var passwordRecord: HealthDevicePasswordRecord? = null

    override fun initView() {
        //禁止截图
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        TitleBarUtils.setup(binding.commonTitle)
        binding.commonTitle.setOnBackClickListener { finish() }
        binding.commonTitle.setOnRightTextClickListener { HealthDeviceHelpSheet().show(supportFragmentManager) }
        binding.btnRefresh.setOnClickListener(PasswordClickAction(this, 2))
        binding.btnCopyPassword.setOnClickListener(PasswordClickAction(this, 3))
        binding.cardCreate.setOnClickListener(PasswordClickAction(this, 4))
        binding.cardReveal.setOnClickListener(PasswordClickAction(this, 5))
        binding.layAnswerToggle.setOnClickListener(PasswordClickAction(this, 6))
        binding.btnSearch.setOnClickListener(PasswordClickAction(this, 7))
        binding.etDeviceId.addTextChangedListener(PasswordTextWatcher(this, 4))
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView, InsetsListener(2))
        remainingSeconds =
            HealthDevicePasswordMgr.getInstance().getManualQueryRemainSeconds(20_000L)
        refreshButtons()
        // Both flags are false on a fresh initView, so the load starts. isLoading is set before
        // refreshCards so that the loading card and loading text show while the load runs.
        if (!isLoading && !searchPerformed) {
            isLoading = true
            refreshCards()
            // 首次进入时加载记录
            CoroutineSupport.launch(
                CoroutineSupport.newScope(),
                DispatcherSupport.worker,
                LoadPasswordRecord(this, null),
            )
        }
    }

    fun refreshButtons() {
        // Checks run in order, so a lock wins over the countdown. For example, not locked with
        // remainingSeconds 12 shows "12s", and 0 shows the search label.
        binding.btnSearch.text = when {
            isLocked -> getString(R.string.health_device_password_loading)
            remainingSeconds > 0 -> "${remainingSeconds}s"
            else -> getString(R.string.health_device_password_search)
        }
        // An ID of only spaces trims to empty and keeps the button disabled. All three conditions
        // must hold together.
        binding.btnSearch.isEnabled =
            !isLocked &&
                    !binding.etDeviceId.text?.trim().isNullOrEmpty() &&
                    remainingSeconds <= 0
    }

    fun refreshCards() {
        // At most one result card shows once loading ends. With a record, isRevealed picks
        // cardReveal or cardRecord. Without one, a non-empty tvSearchedId shows cardSearchEmpty
        // and an empty one shows cardCreate.
        binding.cardLoading.isVisible = !searchPerformed || isLoading
        binding.cardReveal.isVisible = passwordRecord != null && isRevealed && !isLoading
        binding.cardRecord.isVisible = passwordRecord != null && !isRevealed && !isLoading
        binding.cardSearchEmpty.isVisible =
            passwordRecord == null && binding.tvSearchedId.text?.isNotEmpty() == true && searchPerformed && !isLoading
        binding.cardCreate.isVisible =
            passwordRecord == null && binding.tvSearchedId.text.isNullOrEmpty() && searchPerformed && !isLoading
        binding.btnAnswerToggle.text =
            if (isAnswerVisible) getString(R.string.health_device_password_hide) else getString(R.string.health_device_password_show)
        binding.tvLockedTitle.text =
            getString(if (isLocked) R.string.health_device_password_locked_title else R.string.health_device_password_error_title)
        binding.tvLoadingText.text =
            getString(if (isLoading) R.string.health_device_password_loading else R.string.health_device_password_status_idle)
        // The text fields change only when a record exists, so with no record they keep their
        // previous text. An empty normalized value shows as "--".
        passwordRecord?.let { record ->
            binding.tvReadablePassword.text = record.normalizedPassword.ifEmpty { "--" }
            binding.tvReadableQuestion.text = record.normalizedQuestion.ifEmpty { "--" }
            binding.tvReadableAnswer.text = record.normalizedAnswer.ifEmpty { "--" }
        }
        // Called last so the button reflects any isLocked change made before this refresh.
        refreshButtons()
    }

    override fun onDestroy() {
        // Removing pending callbacks stops a queued countdown tick from running after the activity
        // is gone.
        handler.removeCallbacks(countdownRunnable)
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        StatusBarHelper.setupStatusBar(
            this,
            true,
            false,
            AppSettingMgr.getInstance().isNighModel(),
            AttrUtils.resolveColor(this, R.attr.colorBackground),
        )
        // 导航栏透明
        window.navigationBarColor = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowUtils.setupNavigationBar(window)
        }
        // Only re-dispatches insets here, because the scrollView listener is attached once in
        // initView.
        ViewCompat.requestApplyInsets(binding.scrollView)
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // The cooldown is re-read on resume, so time spent away from the screen is reflected in
        // the button label and its enabled state.
        remainingSeconds =
            HealthDevicePasswordMgr.getInstance().getManualQueryRemainSeconds(20_000L)
        refreshButtons()
    }

    companion object
}
