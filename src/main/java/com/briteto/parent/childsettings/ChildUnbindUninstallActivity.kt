/*
 * Shows the unbind-and-uninstall screen for one child account: a device card, a notice card, one
 * card per UnbindItem, and a bottom action button, all drawn with Compose inside a view-based
 * activity. initView checks the launch extras, builds the x_2 manager, and takes the first
 * GuardianUnbindState from it before the UI is set. After that, the screen redraws from a few
 * mutable-state fields: guardianState, isLoading, unbindPending and uninstallState.
 * loadGuardianData refreshes guardianState on first open and again each time the activity is
 * resumed. The title bar's right text, the notice link and the action button all open the same web
 * page.
 */
package com.briteto.parent.childsettings

import android.os.Build

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope

import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityChildUnbindUninstallBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.google.android.gms.common.api.internal.x_2
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkwebview.MKWebViewActivity

import config.ServerConfig
import config.WebPageOptions as WebPageMode

import guardian.GuardianRepository
import guardian.GuardianUnbindState

import kotlinx.coroutines.launch

import statusbar.StatusBarUtil as StatusBarUtils

import systembar.NavigationBarHelper

import theme.ThemeUtils

import titlebar.setupTitleBar

import unbind.ConfirmDialogState
import unbind.StatusType
import unbind.UnbindColors
import unbind.UnbindItem

import viewbinding.ViewBindingDelegate

import webview.WebViewOptions

class ChildUnbindUninstallActivity : BaseActivity(R.layout.activity_child_unbind_uninstall) {
    /**
     * The binding is bound to this activity and gives access to the title bar and the ComposeView
     * hosting Screen.
     */
    private val binding by ViewBindingDelegate(ActivityChildUnbindUninstallBinding::class.java, this)
    /**
     * The value is read once, on first access; a missing extra becomes an empty string, which
     * initView then rejects as blank.
     */
    private val childUserId by lazy { intent.getStringExtra("user_id").orEmpty() }
    /**
     * Null until initView stores the manager's first value; Screen draws its cards only while this
     * is non-null.
     */
    private val guardianState = mutableStateOf<GuardianUnbindState?>(null)
    private val isLoading = mutableStateOf(false)
    /**
     * Only read through isUnbinding; nothing shown here sets it, so the overlay and the refresh
     * guards follow whatever value it holds.
     */
    private val unbindPending = mutableStateOf(false)
    /**
     * When non-null, Screen shows ConfirmDialog for it; set and cleared through setUninstallState.
     */
    private val uninstallState = mutableStateOf<ConfirmDialogState?>(null)
    private var isCurrentGuardianMaster = false
    private var guardianCount = 0
    /**
     * Created in initView only after the extras pass validation; loadGuardianData checks
     * isInitialized before touching it.
     */
    private lateinit var manager: x_2
    /**
     * Set only after a load's result has been copied into guardianState; onResume needs it before
     * it will refresh.
     */
    private var hasLoadedGuardian = false
    /**
     * Lets onResume skip its first call, so the load started in initView is not repeated right
     * away.
     */
    private var wasResumed = false
    /**
     * The result callback is empty, so any result delivered to this launcher is ignored.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * Screen, ActionButton, onResume and loadGuardianData all check this value, so the overlay,
     * the button and the refresh guards always agree.
     */
    val isUnbinding: Boolean
        get() = unbindPending.value

    /**
     * Validates the launch extras, builds the manager, wires the title bar and sets the Compose
     * content, in that order; each failure exits before the UI is set.
     */
    override fun initView() {
        isCurrentGuardianMaster = intent.getBooleanExtra("current_guardian_is_master", false)
        guardianCount = intent.getIntExtra("guardian_count", 0)
        // hasExtra is needed because getBooleanExtra falls back to false, which could not be told
        // apart from a real false. For example, user_id "42" with guardian_count 0 still fails.
        if (childUserId.isBlank() || !intent.hasExtra("current_guardian_is_master") ||
            guardianCount <= 0
        ) {
            ToastUtils.showShort(getString(R.string.parent_child_operation_failed))
            finish()
            return
        }
        // The manager takes the guardian count, the child id and the master flag read above.
        manager = x_2(guardianCount, childUserId, isCurrentGuardianMaster)
        guardianState.value = manager.b()
        // If the manager gives no state, the screen closes with the same toast instead of showing
        // an empty page.
        if (guardianState.value == null) {
            ToastUtils.showShort(getString(R.string.parent_child_operation_failed))
            finish()
            return
        }
        setupTitleBar(binding.commonTitle)
        binding.commonTitle.setOnBackClickListener { finish() }
        // The right-hand title text opens the same page as the notice link and the action button.
        binding.commonTitle.setOnRightTextClickListener { openUnbindWebPage() }
        binding.composeView.setContent {
            Screen()
        }
        // true marks the first load, so loadGuardianData may reuse a shared job that has already
        // finished.
        loadGuardianData(true)
    }

    override fun onResume() {
        super.onResume()
        // Status bar styling is set again on every resume, so a change in night mode or theme made
        // while away is picked up here.
        StatusBarUtils.setStatusBar(
            this,
            true,
            false,
            AppSettingMgr.getInstance().isNighModel,
            ThemeUtils.getAttrColor(this, R.attr.ttSysBackgroundColor),
        )
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        // The navigation bar style helper is only applied from Android 10 (API 29) on; older
        // versions keep just the transparent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NavigationBarHelper.disableContrast(window)
        }
        // Refresh when coming back to the page after the first load
        if (wasResumed && hasLoadedGuardian && !isUnbinding) {
            loadGuardianData(false)
        }
        // Set after the check above, so the very first onResume only arms later refreshes.
        wasResumed = true
    }

    @Composable
    fun Screen() {
        // Colors are rebuilt on each recomposition, so they follow the current theme and
        // night-mode setting.
        val colors = buildColors()
        Box(Modifier.fillMaxSize().background(colors.background, RectangleShape)) {
            guardianState.value?.let { current ->
                Column(Modifier.fillMaxSize()) {
                    // The list takes the remaining height through weight(1f), so the action button
                    // stays fixed below it instead of scrolling.
                    LazyColumn(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentPadding = PaddingValues(10.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        item { DeviceCard(current, colors) }
                        item { NoticeCard(current, colors) }
                        items(current.items) { ItemCard(it, colors) }
                    }
                    ActionButton(current, colors)
                }
            }
            // The overlay is drawn last in the Box, so it covers both the list and the button
            // while an unbind is pending.
            if (isUnbinding) UnbindingOverlay(colors)
        }
        // The dialog sits outside the Box and is shown whenever uninstallState is set, even if
        // guardianState is null.
        uninstallState.value?.let { state ->
            ConfirmDialog(state, buildColors())
        }
    }

    @Composable
    fun DeviceCard(
        current: GuardianUnbindState,
        colors: UnbindColors,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(colors.accent.copy(alpha = 0.1f), RoundedCornerShape(6.dp))
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(R.drawable.ic_unbind_device),
                null,
                Modifier.size(28.dp),
                tint = Color.Unspecified,
            )
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = getString(R.string.parent_child_unbind_uninstall_device),
                    color = colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = k3.l.f,
                )
                // Blank name or model parts are dropped before joining. For example, name "Tab"
                // with a blank model gives "Tab"; both blank give an empty line.
                val info = current.device.info
                Text(
                    text = listOfNotNull(
                        info.name.takeUnless { it.isBlank() },
                        info.model.takeUnless { it.isBlank() },
                    ).joinToString(" · "),
                    modifier = Modifier.padding(top = 3.dp),
                    color = colors.textSecondary,
                    fontSize = 13.sp,
                )
            }
        }
    }

    @Composable
    fun ActionButton(
        current: GuardianUnbindState,
        colors: UnbindColors,
    ) {
        // Disabled while loading, while unbinding and while the uninstall task is in states 1..3
        val enabled = !isLoading.value && !isUnbinding &&
            current.task.status.ordinal.let { it != 1 && it != 2 && it != 3 }
        Column(
            Modifier
                .fillMaxWidth()
                .background(colors.background, RectangleShape)
                .windowInsetsPadding(WindowInsets.navigationBars),
        ) {
            HorizontalDivider(thickness = 1.dp, color = colors.divider)
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .height(46.dp)
                    .background(
                        if (enabled) colors.actionButton else colors.disabled,
                        RoundedCornerShape(8.dp),
                    )
                    .clickable(enabled = enabled, onClick = { openUnbindWebPage() }),
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The spinner sits beside the label, which stays visible while loading.
                    if (isLoading.value) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = colors.textSecondary,
                            strokeWidth = 2.dp,
                        )
                    }
                    Text(
                        text = getString(
                            if (current.confirmed == false) {
                                R.string.parent_child_unbind_uninstall_apply
                            } else {
                                R.string.parent_child_unbind_uninstall_confirm
                            },
                        ),
                        color = if (enabled) Color.White else colors.textSecondary,
                        fontSize = 16.sp,
                        fontWeight = k3.l.f,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }

    @Composable
    fun ConfirmDialog(
        state: ConfirmDialogState,
        colors: UnbindColors,
    ) {
        // Every way of closing the dialog clears uninstallState, which removes it from Screen on
        // the next recomposition.
        AlertDialog(
            onDismissRequest = { setUninstallState(null) },
            confirmButton = {
                TextButton(onClick = {
                    setUninstallState(null)
                    state.onConfirm()
                }) {
                    Text(state.confirmText, color = colors.accent)
                }
            },
            dismissButton = {
                TextButton(onClick = { setUninstallState(null) }) {
                    Text(state.cancelText)
                }
            },
            title = { Text(state.title) },
            text = { Text(state.message, color = colors.textSecondary) },
            containerColor = colors.cardBackground,
            titleContentColor = colors.textPrimary,
            textContentColor = colors.textSecondary,
        )
    }

    @Composable
    fun MoreIndicator(colors: UnbindColors) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Icon(
                painterResource(R.drawable.ic_unbind_arrow),
                null,
                Modifier.size(20.dp),
                tint = colors.textSecondary,
            )
        }
    }

    @Composable
    fun UnbindingOverlay(colors: UnbindColors) {
        Box(
            Modifier.fillMaxSize().background(colors.background.copy(alpha = 0.7f), RectangleShape),
            contentAlignment = Alignment.Center,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(
                    color = colors.accent,
                    strokeWidth = 3.dp,
                )
                Text(
                    text = getString(R.string.unbind_processing),
                    modifier = Modifier.padding(top = 10.dp),
                    color = colors.textPrimary,
                    fontSize = 14.sp,
                )
            }
        }
    }

    @Composable
    fun StatusLabel(
        text: String,
        type: StatusType,
        colors: UnbindColors,
    ) {
        // The same color serves as the text color and, at 10% alpha, as the chip background.
        val statusColor = when (type) {
            StatusType.SUCCESS -> colors.success
            StatusType.ERROR -> colors.error
            StatusType.WARNING -> colors.warning
        }
        Text(
            text = text,
            modifier = Modifier
                .background(
                    statusColor.copy(alpha = 0.1f),
                    RoundedCornerShape(4.dp),
                )
                .padding(horizontal = 6.dp, vertical = 4.dp),
            color = statusColor,
            fontSize = 11.sp,
            fontWeight = k3.l.f,
        )
    }

    @Composable
    fun ActionRow(
        text: String,
        active: Boolean,
        colors: UnbindColors,
        outlined: Boolean = false,
        onClick: () -> Unit,
    ) {
        // outlined wins over active: an outlined row always uses the card background and accent
        // text. Otherwise active picks accent or disabled, with white text.
        val background = if (outlined) colors.cardBackground else if (active) colors.accent else colors.disabled
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .background(background, RoundedCornerShape(6.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 11.dp),
            color = if (!outlined) Color.White else colors.accent,
            fontSize = 14.sp,
            fontWeight = k3.l.f,
            textAlign = TextAlign.Center,
        )
    }

    @Composable
    fun ItemCard(
        item: UnbindItem,
        colors: UnbindColors,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(colors.cardBackground, RoundedCornerShape(6.dp))
                .padding(12.dp),
        ) {
            Row(verticalAlignment = Alignment.Top) {
                ItemIcon(item, colors)
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        text = item.title,
                        color = colors.textPrimary,
                        fontSize = 17.sp,
                        fontWeight = k3.l.f,
                    )
                    Text(
                        text = item.description,
                        modifier = Modifier.padding(top = 3.dp),
                        color = colors.textSecondary,
                        fontSize = 13.sp,
                        lineHeight = 19.sp,
                    )
                }
                // The status chip and its spacer only appear when the item has status text;
                // statusType alone draws nothing.
                item.statusText?.let { text ->
                    Spacer(Modifier.width(8.dp))
                    StatusLabel(text, item.statusType, colors)
                }
            }
            // The divider and the detail lines are shown only when there is at least one detail
            // line.
            if (item.details.isNotEmpty()) {
                HorizontalDivider(
                    Modifier.padding(top = 12.dp, bottom = 8.dp),
                    color = colors.divider.copy(alpha = 0.55f),
                )
                item.details.forEach {
                    Text(
                        text = it,
                        modifier = Modifier.padding(vertical = 3.dp),
                        color = colors.textPrimary,
                        fontSize = 13.sp,
                        lineHeight = 19.sp,
                    )
                }
            }
            // An action row is added only when the item has action text, and a tap calls the
            // item's onAction.
            item.actionText?.let {
                ActionRow(it, item.isActive, colors) {
                    item.onAction()
                }
            }
        }
    }

    @Composable
    fun ItemIcon(
        item: UnbindItem,
        colors: UnbindColors,
    ) {
        Box(Modifier.size(46.dp), contentAlignment = Alignment.Center) {
            // Without a number the item's own icon is shown
            if (item.badgeNumber == 0) {
                Icon(
                    painterResource(item.iconRes),
                    null,
                    Modifier.size(38.dp),
                    tint = Color.Unspecified,
                )
            } else {
                // Any nonzero badge is drawn as that number in a filled circle, accent when the
                // item is active and grey otherwise. For example, badgeNumber 3 shows "3".
                Box(
                    Modifier
                        .size(38.dp)
                        .background(if (item.isActive) colors.accent else colors.disabled, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = item.badgeNumber.toString(),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = k3.l.g,
                    )
                }
            }
            // The tag is placed at the top-end corner of the 46dp box, over the icon or badge.
            if (item.showTag) {
                Text(
                    text = getString(R.string.unbind_notice_new_tag),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .background(colors.error, RoundedCornerShape(3.dp))
                        .padding(horizontal = 3.dp, vertical = 1.dp),
                    color = Color.White,
                    fontSize = 9.sp,
                    maxLines = 1,
                )
            }
        }
    }

    @Composable
    fun NoticeCard(
        current: GuardianUnbindState,
        colors: UnbindColors,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(colors.warning.copy(alpha = 0.1f), RoundedCornerShape(6.dp))
                .padding(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                painterResource(R.drawable.ic_unbind_caution),
                null,
                Modifier.size(26.dp),
                tint = Color.Unspecified,
            )
            Spacer(Modifier.width(9.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = getString(R.string.unbind_notice_title),
                    color = colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = k3.l.f,
                )
                Text(
                    text = getString(R.string.unbind_notice_title_desc),
                    modifier = Modifier.padding(top = 3.dp),
                    color = colors.textSecondary,
                    fontSize = 13.sp,
                    lineHeight = 19.sp,
                )
                Text(
                    text = getString(R.string.unbind_notice_action),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clickable { openUnbindWebPage() },
                    color = colors.accent,
                    fontSize = 13.sp,
                    fontWeight = k3.l.f,
                )
            }
        }
    }

    fun openUnbindWebPage() {
        // The backslashes keep ${language}, ${token} and ${userid} as literal text in the URL;
        // only childUserId is inserted by Kotlin.
        val url = ServerConfig.baseUrl() + "unConnector?language=\${language}&childrenUserId=" +
            childUserId + "&token=\${token}&userid=\${userid}"
        // The page opens through MKWebViewActivity.start rather than the resultLauncher, so this
        // screen gets no result back from it.
        MKWebViewActivity.start(this, url, WebPageMode.DEFAULT, WebViewOptions(false, 2))
    }

    /**
     * Theme colors are read from attributes on each call. The fixed colors pick a night or day
     * variant from AppSettingMgr, and one red is used in both modes.
     */
    fun buildColors(): UnbindColors {
        val nighModel = AppSettingMgr.getInstance().isNighModel
        return UnbindColors(
            Color(ThemeUtils.getAttrColor(this, R.attr.ttSysBackgroundColor)),
            Color(ThemeUtils.getAttrColor(this, R.attr.ttGroupingBackgroundColor)),
            Color(ThemeUtils.getAttrColor(this, R.attr.ttLabelColor)),
            Color(ThemeUtils.getAttrColor(this, R.attr.ttSecondaryLabelColor)),
            Color(ThemeUtils.getAttrColor(this, R.attr.ttSeparatorColor)),
            Color(ThemeUtils.getAttrColor(this, R.attr.ttPrimaryColor)),
            Color(0xFFF04438),
            if (nighModel) Color(0xFF34D399) else Color(0xFF10B981),
            if (nighModel) Color(0xFFF87171) else Color(0xFFF04438),
            if (nighModel) Color(0xFFFBBF24) else Color(0xFFF29A16),
            if (nighModel) Color(0xFF4B5058) else Color(0xFFC7CCD4),
        )
    }

    /**
     * Both callers go through here: initView passes true and onResume passes false. The guards at
     * the top drop the call while a load or an unbind is running, or before the manager exists.
     */
    fun loadGuardianData(isInitial: Boolean) {
        if (isLoading.value || isUnbinding) return
        if (!::manager.isInitialized) return
        if (isInitial) {
            // The cast assumes the manager's e is a GuardianRepository; its key is used to look up
            // a load job shared through the repository.
            val repository = manager.e as GuardianRepository
            // Reuse the data when the shared load has already finished
            val loadingJob = GuardianRepository.findLoadingJob(repository.key)
            // A job that exists but has not finished does not count; the code falls through and
            // starts its own load.
            if (loadingJob != null && loadingJob.isCompleted) {
                // The elvis keeps the current state when the manager gives null, so the screen
                // never goes back to blank after a load.
                guardianState.value = manager.b() ?: guardianState.value
                hasLoadedGuardian = true
                return
            }
        }
        // The flag is set before the coroutine starts, so a second call made meanwhile returns at
        // the first guard.
        isLoading.value = true
        lifecycleScope.launch {
            // The flag passed is the inverse of isInitial: the first load passes false and resume
            // refreshes pass true.
            val loaded = manager.d(!isInitial)
            // isLoading is cleared whatever the result; when the load fails, guardianState and
            // hasLoadedGuardian stay as they were.
            isLoading.value = false
            if (loaded) {
                guardianState.value = manager.b() ?: guardianState.value
                hasLoadedGuardian = true
            }
        }
    }

    /**
     * This is the only writer of uninstallState shown here; passing null closes the dialog.
     */
    fun setUninstallState(state: ConfirmDialogState?) {
        uninstallState.value = state
    }

    /**
     * Maps each status to the label text for success, failed or pending.
     */
    fun labelFor(status: StatusType): String = getString(
        when (status) {
            StatusType.SUCCESS -> R.string.parent_child_status_success
            StatusType.ERROR -> R.string.parent_child_status_failed
            StatusType.WARNING -> R.string.parent_child_status_pending
        },
    )
}
