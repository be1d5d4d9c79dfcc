/*
 * Renders and edits a child's list of blocked websites in a Compose screen hosted inside a
 * view-based activity. Shared Compose state holders (rules, input text, loading, saving,
 * load-failure footer, selected rule) drive what `Screen` draws, and user actions change them.
 * Loads go through `loadRules`, which fetches from `SiteBlockingRepository`; every write (add,
 * delete, toggle) goes through `runWithProgress`, which allows only one write at a time and
 * reloads the rules on success. Reloads happen on every resume and whenever `DeviceManager`
 * reports a strategy change.
 */
package com.briteto.parent.siteblocking

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.lifecycleScope
import viewbinding.ViewBindingDelegate
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivitySiteBlockingBinding
import com.briteto.parent.login.model.strategy.StrategyTable
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.ToastUtils as ToastHelper
import dimens.fontSizeResource
import java.net.IDN
import kotlinx.coroutines.launch
import manager.DeviceManager
import com.briteto.parent.login.manager.LoginMgr
import siteblock.SiteBlockingColors
import siteblock.SiteBlockingRepository
import siteblock.SiteBlockingState
import siteblock.SiteRuleFormatter
import statusbar.StatusBarUtil
import theme.ThemeUtils

/**
 * Requires a current child id before anything is built. All UI is drawn from the mutable state
 * fields below, so changing a field is what redraws the screen.
 */
class SiteBlockingActivity : BaseActivity(R.layout.activity_site_blocking) {
    companion object

    /**
     * Inflated lazily from the activity layout; it supplies the title bar and the ComposeView that
     * hosts `Screen`.
     */
    val binding by ViewBindingDelegate(ActivitySiteBlockingBinding::class.java, this)
    val repository = SiteBlockingRepository()
    /**
     * Stays null until the first successful fetch and is never set back to null, so once rules are
     * shown a later failed reload leaves them on screen.
     */
    val rulesState = mutableStateOf<SiteBlockingState?>(null)
    val inputState = mutableStateOf("")
    /**
     * Starts true so the first frame shows the spinner rather than the empty or retry views.
     */
    val loadingState = mutableStateOf(true)
    /**
     * True while a write started by `runWithProgress` is running; it disables the input, save
     * button, delete buttons and toggle, and makes `loadRules` return early.
     */
    val savingState = mutableStateOf(false)
    /**
     * True only when a fetch failed and no rules were ever loaded; it selects the retry view in
     * `Screen`.
     */
    val footerState = mutableStateOf(false)
    /**
     * Non-null while the delete confirmation dialog is open for that rule.
     */
    val selectedRuleState = mutableStateOf<StrategyTable.SiteRuleItem?>(null)

    /**
     * Exits at once when no child is selected, so nothing below ever runs without a child id.
     */
    override fun initView() {
        if (LoginMgr.instance.selectBindUserId.isBlank()) {
            ToastHelper.show(getString(R.string.parent_profile_site_blocking_no_parent))
            finish()
            return
        }

        // An optional URL passed by the caller pre-fills the input box; when the extra is missing
        // the box starts empty.
        val initialUrl = intent.getStringExtra("initial_url").orEmpty()
        inputState.value = initialUrl

        binding.titleBar.setTitle(getString(R.string.parent_site_blocking_title))
        binding.titleBar.setOnBackClickListener { onBackPressed() }

        binding.composeView.setContent {
            Screen()
        }

        // A strategy change reloads the rules without the full-screen spinner, so the visible list
        // is replaced in place.
        DeviceManager.instance.strategyChanged.observe(this) { loadRules(false) }
    }

    /**
     * Restyles the status and navigation bars on every resume, then refreshes the rules.
     */
    override fun onResume() {
        super.onResume()
        val nightMode = AppSettingMgr.instance.isNighModel()
        val statusBarColor = ThemeUtils.getAttrColor(this, 2130969433)
        StatusBarUtil.setStatusBar(this, true, false, nightMode, statusBarColor)
        // A colour int of 0 is fully transparent, so content can draw behind the navigation bar;
        // `ScrollableRules` pads for it with the navigation bar insets.
        window.navigationBarColor = 0
        // `isNavigationBarContrastEnforced` exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= 29) {
            window.isNavigationBarContrastEnforced = false
        }
        // Only show the full-screen progress when nothing has been loaded yet
        loadRules(getRules() == null)
    }

    /**
     * These getters read the state holders, so calling them from composables subscribes those
     * composables to the state.
     */
    fun getInput(): String = inputState.value

    fun isSaving(): Boolean = savingState.value

    fun getRules(): SiteBlockingState? = rulesState.value

    /**
     * Chooses one of three bodies in priority order: spinner while loading, the rule list once
     * rules exist, or the retry view after a failed first load. If none applies the background box
     * stays empty. The delete dialog is drawn on top whenever a rule is selected.
     */
    @Composable
    fun Screen() {
        val background = Color(ThemeUtils.getAttrColor(this, 2130969433))
        val textPrimary = Color(ThemeUtils.getAttrColor(this, 2130970033))
        // A background luminance under 0.25 counts as a dark theme and picks the darker notice
        // colours; a pure black background (luminance 0) uses them, pure white (1.0) does not.
        val isDark = background.luminance() < 0.25f
        val accent = Color(ThemeUtils.getAttrColor(this, 2130969699))
        val colors = SiteBlockingColors(
            background = background,
            surface = Color(ThemeUtils.getAttrColor(this, 2130969309)),
            textPrimary = textPrimary,
            textSecondary = Color(ThemeUtils.getAttrColor(this, 2130970034)),
            divider = Color(ThemeUtils.getAttrColor(this, 2130968891)),
            border = Color(ThemeUtils.getAttrColor(this, 2130969589)),
            accent = accent,
            buttonContainer = Color(ThemeUtils.getAttrColor(this, 2130969435)),
            buttonContent = Color(ThemeUtils.getAttrColor(this, 2130969434)),
            danger = Color(0xFFE5484D),
            noticeBackground = Color(if (isDark) 0xFF1E3A5F else 0xFFE3F2FD),
            noticeBorder = Color(if (isDark) 0xFF2C5282 else 0xFF90CAF9),
            noticeText = textPrimary,
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(background)
        ) {
            if (loadingState.value) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_32))
                        .align(Alignment.Center),
                    color = accent,
                )
            } else if (getRules() != null) {
                // The `!!` relies on the null check just above; both calls read the same state
                // within one composition.
                ScrollableRules(
                    rules = getRules()!!,
                    colors = colors,
                )
            } else if (footerState.value) {
                FooterButton(
                    colors = colors,
                )
            }
        }
        // Drawn outside the Box so the dialog appears whatever body is showing.
        selectedRuleState.value?.let { item ->
            RuleItemCard(
                item = item,
                colors = colors,
            )
        }
    }

    /**
     * Lays out the toggle card, the add-rule row, the user's rules and the summary card as four
     * lazy items in that order, padded clear of the navigation bar.
     */
    @Composable
    fun ScrollableRules(
        rules: SiteBlockingState,
        colors: SiteBlockingColors,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.navigationBars),
            contentPadding = PaddingValues(
                start = dimensionResource(R.dimen.dp_12),
                top = dimensionResource(R.dimen.dp_10),
                end = dimensionResource(R.dimen.dp_12),
                bottom = dimensionResource(R.dimen.dp_24),
            ),
        ) {
            item {
                SwitchSection(
                    enabled = rules.enabled,
                    colors = colors,
                )
            }
            item {
                AddRuleInput(
                    enabled = rules.enabled,
                    colors = colors,
                )
            }
            item {
                RuleList(
                    rules = rules,
                    colors = colors,
                )
            }
            item {
                RuleSummary(
                    rules = rules,
                    colors = colors,
                )
            }
        }
    }

    /**
     * Text field and save button share one row; both call `addRule`, either from the keyboard's
     * Done action or from a tap.
     */
    @Composable
    fun AddRuleInput(
        enabled: Boolean,
        colors: SiteBlockingColors,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Editing is blocked only while a write runs; the `enabled` flag from the rules
            // changes nothing here except the placeholder colour.
            OutlinedTextField(
                value = getInput(),
                onValueChange = { inputState.value = it },
                modifier = Modifier
                    .weight(1f)
                    .height(dimensionResource(R.dimen.dp_46)),
                enabled = !isSaving(),
                placeholder = {
                    Text(
                        text = getString(R.string.site_blocking_input_hint),
                        color = if (enabled) colors.textSecondary else colors.divider,
                        fontSize = fontSizeResource(R.dimen.sp_14),
                    )
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null,
                    )
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Uri,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = { addRule() }),
                singleLine = true,
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colors.textPrimary,
                    unfocusedTextColor = colors.textPrimary,
                    focusedContainerColor = colors.surface,
                    unfocusedContainerColor = colors.surface,
                    disabledContainerColor = colors.surface,
                    cursorColor = colors.accent,
                    focusedBorderColor = colors.accent,
                    unfocusedBorderColor = colors.border,
                ),
            )
            // Its width stays between two dimension bounds so a long label cannot squeeze the text
            // field out.
            Button(
                onClick = ::addRule,
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_52))
                    .widthIn(
                        min = dimensionResource(R.dimen.dp_80),
                        max = dimensionResource(R.dimen.dp_120),
                    ),
                enabled = !isSaving(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.buttonContainer,
                    contentColor = colors.buttonContent,
                ),
                contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.dp_12)),
            ) {
                Text(
                    text = getString(R.string.parent_site_blocking_save),
                    fontSize = fontSizeResource(R.dimen.sp_14),
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
    }

    /**
     * Shows a heading, then either the empty message or every rule separated by dividers inside
     * one bordered card.
     */
    @Composable
    fun RuleList(
        rules: SiteBlockingState,
        colors: SiteBlockingColors,
    ) {
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = getString(R.string.parent_site_blocking_section_activity),
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.dp_4),
                    end = dimensionResource(R.dimen.dp_4),
                    bottom = dimensionResource(R.dimen.dp_8),
                ),
                color = colors.textPrimary,
                fontSize = fontSizeResource(R.dimen.sp_18),
                fontWeight = FontWeight.SemiBold,
                lineHeight = fontSizeResource(R.dimen.sp_25),
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.surface, shape)
                    .border(dimensionResource(R.dimen.dp_1), colors.border, shape),
            ) {
                if (rules.items.isEmpty()) {
                    EmptyState(colors)
                } else {
                    rules.items.forEachIndexed { index, item ->
                        RuleRow(
                            item = item,
                            enabled = rules.enabled,
                            colors = colors,
                        )
                        // Dividers go only between rows: with 3 rules, indices 0 and 1 get one and
                        // index 2 (the last index) does not.
                        if (index < rules.items.lastIndex) {
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_12)),
                                thickness = dimensionResource(R.dimen.dp_1),
                                color = colors.divider,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The label text comes from `SiteRuleFormatter` and depends on whether blocking is on; the
     * delete button does not delete, it only opens the confirmation dialog.
     */
    @Composable
    fun RuleRow(
        item: StrategyTable.SiteRuleItem,
        enabled: Boolean,
        colors: SiteBlockingColors,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_12),
                    top = dimensionResource(R.dimen.dp_2),
                    end = dimensionResource(R.dimen.dp_4),
                    bottom = dimensionResource(R.dimen.dp_2),
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = SiteRuleFormatter.ruleLabel(item, enabled),
                modifier = Modifier.weight(1f),
                color = colors.textPrimary,
                fontSize = fontSizeResource(R.dimen.sp_16),
                lineHeight = fontSizeResource(R.dimen.sp_23),
            )
            // Disabled while saving, so no dialog can open for a rule mid-write.
            IconButton(
                onClick = { selectedRuleState.value = item },
                modifier = Modifier.size(dimensionResource(R.dimen.dp_38)),
                enabled = !isSaving(),
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    tint = colors.danger,
                )
            }
        }
    }

    /**
     * Shows the title and description with the custom toggle, and a status line below the toggle
     * coloured green when blocking is on and red when off.
     */
    @Composable
    fun SwitchSection(
        enabled: Boolean,
        colors: SiteBlockingColors,
    ) {
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.surface, shape)
                .border(dimensionResource(R.dimen.dp_1), colors.border, shape)
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_16),
                    vertical = dimensionResource(R.dimen.dp_10),
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = getString(R.string.parent_site_blocking_switch_title),
                    color = colors.textPrimary,
                    fontSize = fontSizeResource(R.dimen.sp_16),
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = fontSizeResource(R.dimen.sp_23),
                )
                Text(
                    text = getString(R.string.parent_site_blocking_switch_desc),
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_6)),
                    color = colors.textSecondary,
                    fontSize = fontSizeResource(R.dimen.sp_13),
                    lineHeight = fontSizeResource(R.dimen.sp_20),
                )
            }
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
            Column(horizontalAlignment = Alignment.End) {
                // Tapping passes the inverted state to `setEnabled`; the shown value changes only
                // after the write succeeds and the reload brings back the new `enabled`.
                EnableToggle(
                    checked = enabled,
                    enabled = !isSaving(),
                    colors = colors,
                    onCheckedChange = ::setEnabled,
                )
                Text(
                    text = getString(
                        if (enabled) {
                            R.string.parent_site_blocking_switch_status_on
                        } else {
                            R.string.parent_site_blocking_switch_status
                        }
                    ),
                    modifier = Modifier
                        .widthIn(
                            min = dimensionResource(R.dimen.dp_52),
                            max = dimensionResource(R.dimen.dp_64),
                        )
                        .padding(top = dimensionResource(R.dimen.dp_6)),
                    color = Color(if (enabled) 0xFF1DB979 else 0xFFE53935),
                    fontSize = fontSizeResource(R.dimen.sp_15),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.End,
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
    }

    /**
     * A hand-built switch: a rounded track whose colour follows `checked`, with a thumb aligned to
     * the end when on and to the start when off. It holds no state of its own; the caller supplies
     * `checked` and receives the requested new value.
     */
    @Composable
    fun EnableToggle(
        checked: Boolean,
        enabled: Boolean,
        colors: SiteBlockingColors,
        onCheckedChange: (Boolean) -> Unit,
    ) {
        val trackColor = if (checked) colors.accent else colors.divider
        // Remembered so the same interaction source survives recompositions; passing `indication =
        // null` removes the ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Clickability is switched off rather than hidden, so while saving the toggle still shows
        // its state but ignores taps, and `Role.Switch` exposes it to accessibility services as a
        // switch.
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_52))
                .height(dimensionResource(R.dimen.dp_40))
                .background(trackColor, CircleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    role = Role.Switch,
                    onClick = { onCheckedChange(!checked) },
                )
                .padding(dimensionResource(R.dimen.dp_2)),
            contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_20))
                    .background(if (checked) Color.White else colors.textSecondary, CircleShape)
            )
        }
    }

    /**
     * A notice card with fixed explanatory texts and, below a divider, the system default rules
     * that the user cannot delete.
     */
    @Composable
    fun RuleSummary(
        rules: SiteBlockingState,
        colors: SiteBlockingColors,
    ) {
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.noticeBackground, shape)
                .border(dimensionResource(R.dimen.dp_1), colors.noticeBorder, shape)
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_16),
                    vertical = dimensionResource(R.dimen.dp_10),
                )
        ) {
            Text(
                text = getString(R.string.site_blocking_notice_title),
                color = colors.noticeText,
                fontSize = fontSizeResource(R.dimen.sp_18),
                fontWeight = FontWeight.SemiBold,
                lineHeight = fontSizeResource(R.dimen.sp_25),
            )

            Text(
                text = getString(R.string.site_blocking_notice_body),
                modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_8)),
                color = colors.noticeText,
                fontSize = fontSizeResource(R.dimen.sp_14),
                lineHeight = fontSizeResource(R.dimen.sp_21),
            )

            HorizontalDivider(
                modifier = Modifier.padding(vertical = dimensionResource(R.dimen.dp_8)),
                thickness = dimensionResource(R.dimen.dp_1),
                color = colors.divider,
            )

            Text(
                text = getString(R.string.system_default_rules),
                color = colors.noticeText,
                fontSize = fontSizeResource(R.dimen.sp_16),
                fontWeight = FontWeight.SemiBold,
                lineHeight = fontSizeResource(R.dimen.sp_23),
            )
            // Joining an empty list gives an empty string, so with no system rules only the
            // heading is shown.
            val systemRules = rules.systemRules.joinToString(", ")
            if (systemRules.isNotEmpty()) {
                Text(
                    text = systemRules,
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_8)),
                    color = colors.accent,
                    fontSize = fontSizeResource(R.dimen.sp_15),
                    fontWeight = FontWeight.Medium,
                    lineHeight = fontSizeResource(R.dimen.sp_22),
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
    }

    /**
     * Confirmation for deleting one rule, listing all its URLs. Any dismissal only clears the
     * selection.
     */
    @Composable
    fun RuleItemCard(
        item: StrategyTable.SiteRuleItem,
        colors: SiteBlockingColors,
    ) {
        // Confirming closes the dialog first and then starts the delete; if another write is
        // already running, `runWithProgress` returns and nothing is deleted.
        AlertDialog(
            onDismissRequest = { selectedRuleState.value = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        selectedRuleState.value = null
                        runWithProgress(
                            work = { repository.deleteRule(item) },
                            onSuccess = { loadRules(false) },
                        )
                    },
                ) {
                    Text(
                        text = getString(R.string.parent_site_blocking_confirm),
                        color = colors.danger,
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = { selectedRuleState.value = null }) {
                    Text(
                        text = getString(R.string.parent_live_cancel),
                        color = colors.textSecondary,
                    )
                }
            },
            title = {
                Text(text = getString(R.string.parent_site_blocking_rule_item_title))
            },
            text = {
                Text(text = item.Urls.orEmpty().joinToString(", "))
            },
            containerColor = colors.surface,
            titleContentColor = colors.textPrimary,
            textContentColor = colors.textSecondary,
        )
    }

    /**
     * Shown only after a failed first load; retry shows the full-screen spinner again while
     * fetching.
     */
    @Composable
    fun FooterButton(
        colors: SiteBlockingColors,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = getString(R.string.site_blocking_load_failed),
                    color = colors.textSecondary,
                    fontSize = fontSizeResource(R.dimen.sp_14),
                )
                TextButton(onClick = { loadRules(true) }) {
                    Text(
                        text = getString(R.string.parent_site_blocking_retry),
                        color = colors.accent,
                    )
                }
            }
        }
    }

    /**
     * Shown inside the rule card when the user has no rules of their own; system rules are listed
     * separately in the summary.
     */
    @Composable
    fun EmptyState(
        colors: SiteBlockingColors,
    ) {
        Text(
            text = getString(R.string.parent_site_blocking_empty),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_12),
                    vertical = dimensionResource(R.dimen.dp_14),
                ),
            color = colors.textSecondary,
            fontSize = fontSizeResource(R.dimen.sp_14),
        )
    }

    /**
     * Fetches the rules in the activity's lifecycle scope. On success it replaces the list and
     * hides the retry view; on failure it keeps any rules already shown. Either way the spinner is
     * cleared at the end.
     */
    fun loadRules(showLoading: Boolean) {
        // Skipped while a write runs, which is why `runWithProgress` clears the saving flag before
        // calling its success callback.
        if (isSaving()) return
        if (showLoading) loadingState.value = true
        lifecycleScope.launch {
            val result = runCatching { repository.fetchRules() }
            result.onSuccess { rules ->
                rulesState.value = rules
                footerState.value = false
            }.onFailure {
                // The retry view appears only when there is nothing else to show; a failed
                // background refresh is silent.
                if (getRules() == null) footerState.value = true
            }
            loadingState.value = false
        }
    }

    /**
     * Validates the typed text, rejects duplicates and overflow, then sends every entry to the
     * repository in one write. Each rejection shows a toast and leaves the input untouched so the
     * user can correct it.
     */
    fun addRule() {
        // Adding is impossible until the first fetch succeeds, since duplicates and the limit are
        // checked against the loaded rules.
        val rules = getRules() ?: return
        val oldRules = rules.items
        // Empty input gets its own message; input made only of spaces passes here but fails the
        // `isNotBlank` check in the validation below.
        if (getInput().isEmpty()) {
            ToastHelper.show(getString(R.string.site_blocking_input_hint))
            return
        }
        val input = getInput()
        // Every comma-separated part of every entry must be a valid domain name
        val valid = input.isNotBlank() && SiteRuleFormatter.splitInput(input).all { entry ->
            entry.split(',').all parts@{ part ->
                if (part.isEmpty() || part.any { it.isWhitespace() }) return@parts false
                // Ideographic and full-width full stops become ASCII dots, so a domain typed with
                // a CJK keyboard passes the dot checks and IDN conversion.
                val normalized = part
                    .replace('\u3002', '.')
                    .replace('\uff0e', '.')
                    .replace('\uff61', '.')
                // Needs at least one inner dot: "com", ".a.com" and "a.com." are all rejected
                // here.
                if (!normalized.contains('.') || normalized.startsWith('.') || normalized.endsWith('.')) {
                    return@parts false
                }
                // With the STD3 rules set, `IDN.toASCII` throws on labels with characters outside
                // letters, digits and hyphen; `runCatching` turns that into null, so the part
                // counts as invalid instead of crashing.
                val ascii = runCatching { IDN.toASCII(normalized, IDN.USE_STD3_ASCII_RULES) }.getOrNull()
                // 253 characters is the largest length allowed for a full DNS name, measured on
                // the ASCII form, so a non-ASCII domain is checked after punycode conversion.
                if (ascii == null || ascii.length > 253) return@parts false
                val labels = ascii.split('.')
                labels.size >= 2 &&
                    labels.none { it.isEmpty() || it.length > 63 || it.startsWith('-') || it.endsWith('-') } &&
                    labels.last().any { it.isLetter() }
            }
        }
        if (!valid) {
            ToastHelper.show(getString(R.string.site_blocking_invalid_url))
            return
        }
        // Builds one comma-joined text of every URL already stored; entries from this input are
        // appended as they pass, so a repeat within the same input is caught too.
        val builder = StringBuilder()
        oldRules.forEach { item ->
            builder.append(item.Urls.orEmpty().joinToString(","))
            builder.append(',')
        }
        for (entry in SiteRuleFormatter.splitInput(input)) {
            // Each domain of the entry (an entry may hold several, split by ',') is compared with
            // the separate URLs in the joined string, so only an exact repeat is reported as a
            // duplicate and nothing is added.
            val stored = builder.split(',')
            if (entry.split(',').any { it.trim() in stored }) {
                ToastHelper.show(getString(R.string.parent_site_blocking_rule_duplicate))
                return
            }
            builder.append(entry)
            builder.append(',')
        }
        // Compares new entries plus existing rule items against 200: with 198 items and 3 new
        // entries the total is 201, so the add is refused and the toast shows the limit.
        if (SiteRuleFormatter.splitInput(input).size + oldRules.size > 200) {
            ToastHelper.show(
                getString(
                    R.string.parent_site_blocking_rule_limit,
                    200
                )
            )
            return
        }

        // On success the input is cleared and the list reloads without the spinner; on failure
        // nothing changes and no message is shown.
        runWithProgress(
            work = { repository.addRules(SiteRuleFormatter.splitInput(getInput())) },
            onSuccess = {
                inputState.value = ""
                loadRules(false)
            },
        )
    }

    /**
     * Sends the new on/off value; the toggle and status text update only after the follow-up
     * reload returns the stored value.
     */
    fun setEnabled(enabled: Boolean) {
        runWithProgress(
            work = { repository.setEnabled(enabled) },
            onSuccess = { loadRules(false) },
        )
    }

    /**
     * Runs one repository write at a time. The saving flag disables every editing control and
     * blocks `loadRules` until the write finishes. Exceptions from `work` are caught and only
     * select which callback runs.
     */
    fun runWithProgress(
        work: suspend () -> Unit,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {},
    ) {
        // A second write requested while one runs is dropped, not queued, so its callbacks never
        // run.
        if (isSaving()) return
        savingState.value = true
        lifecycleScope.launch {
            val result = runCatching { work() }
            // Cleared before the callbacks so the `loadRules` call inside `onSuccess` is not
            // skipped by its own saving check.
            savingState.value = false
            if (result.isSuccess) onSuccess() else onFailure()
        }
    }
}
