/*
 * Edits one time-range rule: it loads a cached rule by tag id (or builds a default one), copies
 * its fields into Compose state holders, and writes that state back into the rule object when the
 * user confirms. initView fills every state holder before it hosts StrategyRuleEditScreen in the
 * ComposeView, so the composables only read and write those holders. The duration sheet and the
 * time-range sheet open and close through showAppPickerState and selectedIndexState. saveRule
 * checks the state with require and then copies it into rule; the bottom button turns a failed
 * check into a toast. Most edits call refreshTagName, which rebuilds the default rule name until
 * the user types a name, and never does so in edit mode.
 */
package com.briteto.parent.strategy.activity

import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.activity.result.contract.ActivityResultContracts
import apps.AppRepository as InstalledApps
import android.content.Intent
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.utils.GsonUtil
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityStrategyRuleEditBinding
import com.briteto.parent.login.model.strategy.RuleUsableTimes
import com.briteto.parent.login.model.strategy.StrategyTable
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import dimens.textSizeResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rulecache.AppRuleCache
import rulecache.RuleCache
import ruleedit.RuleApp
import rules.RuleHelper
import statusbar.StatusBarUtil as StatusBarHelper
import systembar.NavigationBarHelper
import theme.ThemeUtils as ThemeColors
import viewbinding.ViewBindingDelegate as ActivityBindingDelegate
import views.TitleBarStyle
import java.util.Locale

class StrategyRuleEditActivity : BaseActivity(R.layout.activity_strategy_rule_edit) {
    companion object {
        /**
         * 3600 * 1 + 1800 = 5400 seconds, or 90 minutes. This is used whenever a rule has no
         * positive usable-second value. saveRule also falls back to 90 * 60, which is the same
         * number.
         */
        private const val DEFAULT_LIMIT_SECONDS = 3600 * 1 + 1800

        /**
         * True only when a bound user exists and its isHarmonyOSAPP flag is set; with no bound
         * user it returns false. saveRule uses it to skip the package check, and isHarmonyAppRule
         * uses it to change the rule type.
         */
        @JvmStatic
        fun isHarmonyOsApp(): Boolean {
            val model = LoginMgr.instance.getSelectBindUser()
            return model != null && model.isHarmonyOSAPP
        }

        /**
         * Draws a dashed rounded outline behind the content, with the same color and corner radius
         * as the caller's solid shapes. Dash and gap are each four times the stroke width, so a 2
         * px stroke gives 8 px dashes with 8 px gaps. The dimension is resolved during
         * composition, and both values are turned into pixels inside the draw block using the
         * captured density.
         */
        @Composable
        fun Modifier.dashedBorder(color: Color, cornerRadius: Dp): Modifier {
            val density = LocalDensity.current
            val strokeWidth = dimensionResource(R.dimen.dp_1)
            return drawBehind {
                val strokePx = with(density) { strokeWidth.toPx() }
                val radiusPx = with(density) { cornerRadius.toPx() }
                drawRoundRect(
                    color = color,
                    cornerRadius = CornerRadius(radiusPx),
                    style = Stroke(
                        width = strokePx,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(strokePx * 4, strokePx * 4)),
                    ),
                )
            }
        }

        /**
         * A clickable with no indication, so taps show no ripple. The interaction source is
         * remembered per call site, so it stays stable across recompositions. With enabled = false
         * the element ignores taps, which is how most controls respect the rule's enabled switch.
         */
        @Composable
        fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier =
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                role = null,
                onClick = onClick,
            )
    }

    /**
     * View binding for the title bar and the ComposeView; both are set up only in initView.
     */
    private val binding by ActivityBindingDelegate(ActivityStrategyRuleEditBinding::class.java, this)
    /**
     * Chooses between the two rule kinds. It decides which cache supplies the rule, the default
     * weekday mask, the screen title, whether the app section is shown, and how saveRule fills in
     * the name and packages.
     */
    private val isAppRule by lazy { intent.getBooleanExtra("isAppRule", false) }
    /**
     * A blank tag id means no cached rule is looked up, and initView builds a new default rule.
     */
    private val tagId by lazy { intent.getStringExtra("tagId") ?: "" }
    /**
     * Assigned in initView before setContent runs, so every composable and saveRule can assume it
     * is initialized.
     */
    private lateinit var rule: StrategyTable.TimeRangeRuleItem
    /**
     * A linked set keeps apps in insertion order and silently drops duplicate package names. It is
     * not Compose state, so changes to it become visible only through countState.
     */
    private val selectedPackages = linkedSetOf<String>()
    /**
     * A snapshot list, so adding, replacing or removing a range recomposes TimeRangesSection.
     * saveRule copies it into the rule only on save.
     */
    private val usableTimesList = mutableStateListOf<RuleUsableTimes>()
    private val tagNameState = mutableStateOf("")
    private val enabledState = mutableStateOf(true)
    /**
     * A bitmask with one bit per weekday chip, bit 0 through bit 6, toggled by WeekDayChip.
     * saveRule rejects a mask of zero.
     */
    private val weekDayState = mutableIntStateOf(0)
    private val secondsState = mutableIntStateOf(0)
    /**
     * The selected radio option, 0 to 3. The initial 2 is always overwritten in initView.
     */
    private val ruleTypeState = mutableIntStateOf(2)
    /**
     * Remembers the last type from 0 to 2. When ruleType is 3, saveRule uses this value to decide
     * whether seconds become -1 and whether the time ranges are kept.
     */
    private val typeState = mutableIntStateOf(0)
    /**
     * A version counter. It is incremented whenever selectedPackages loses an entry, so that
     * AppsSection recomposes and AppsRow rebuilds its remembered app list.
     */
    private val countState = mutableIntStateOf(0)
    /**
     * When true, the duration picker sheet is shown, despite the field's name.
     */
    private val showAppPickerState = mutableStateOf(false)
    /**
     * Null hides the time-range sheet. A valid index edits that range; a value equal to the list
     * size makes the sheet append a new range.
     */
    private val selectedIndexState = mutableStateOf<Int?>(null)
    /**
     * When true, AddAppDialog is shown.
     */
    private val showTimeRangeState = mutableStateOf(false)
    private val showDeleteState = mutableStateOf(false)
    /**
     * Once true, refreshTagName stops replacing the name field. It becomes true when the user
     * types and starts out true in edit mode.
     */
    private val defaultTagState = mutableStateOf(false)
    private val editModeState by lazy { intent.getBooleanExtra("isEdit", false) }
    /**
     * Each colour getter reads ThemeColors on every access, so every recomposition picks up the
     * current theme value.
     */
    private val cardColor: Color
        get() = Color(ThemeColors.get(this, 2130969433))
    private val backgroundColor: Color
        get() = Color(ThemeColors.get(this, 2130969309))
    private val borderColor: Color
        get() = Color(ThemeColors.get(this, 2130968891))
    private val accentColor: Color
        get() = Color(ThemeColors.get(this, 2130969699))
    private val titleColor: Color
        get() = Color(ThemeColors.get(this, 2130970032))
    private val subtitleColor: Color
        get() = Color(ThemeColors.get(this, 2130970034))
    /**
     * Cards with luminance under 0.25 count as dark, which selects stronger overlay alphas and the
     * dark variants of the disabled overlay.
     */
    private val isDarkBackground: Boolean
        get() = cardColor.luminance() < 0.25f
    private val isEditMode get() = editModeState
    private val isRuleEnabled: Boolean
        get() = enabledState.value
    private val weekDay: Int
        get() = weekDayState.intValue
    private val ruleType: Int
        get() = ruleTypeState.intValue

    /**
     * Registered during construction, as registerForActivityResult requires before the activity
     * starts; its result callback does nothing.
     */
    private val selectAppAct = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun initView() {
        // The cached rule is looked up only for a non-blank tag id, and the first rule with a
        // matching tag wins. If the id is blank or nothing matches, a new rule is built: enabled,
        // a fresh tag id, one 16:00 to 18:00 range, 5400 seconds and type 0. Its weekday mask is
        // 0x40 (bit 6 only) for app rules and 0x1F (bits 0 to 4) otherwise.
        rule = tagId.takeIf { it.isNotBlank() }?.let { id ->
            val bankData = if (isAppRule) AppRuleCache.getRules() else RuleCache.getRules()
            bankData.find { it.getTagId() == id }?.let {
                if (isAppRule) RuleHelper.copyAppRule(it) else RuleHelper.copyRule(it)
            }
        } ?: StrategyTable.TimeRangeRuleItem().apply {
            setIsEnabled(true)
            setTagId(RuleHelper.newTagId())
            setTagName("")
            setUsableTimes(listOf(RuleHelper.newUsableTimes("16:00", "18:00")))
            setAppPackageNames(emptyList())
            setUsableTimesModel(0)
            setCanUseSecondMode(0)
            setCanUseSecond(DEFAULT_LIMIT_SECONDS)
            setRuleType(0)
            setSecondIncludeWhiteApp(0)
            setSecondIncludeLauncher(0)
            setWeekDay(if (isAppRule) 0x40 else 0x1F)
        }

        // App rules carry no package list. For other rules, the stored packages and the caller's
        // "selected_packages" extra are merged, blank names are dropped, and repeated names
        // collapse in the set.
        if (!isAppRule) {
            selectedPackages.addAll(rule.getAppPackageNames().filter { !it.isBlank() })
            selectedPackages.addAll(intent.getStringArrayListExtra("selected_packages").orEmpty().filter { !it.isBlank() })
        }

        // Each range is copied into a new RuleUsableTimes, so editing the list does not touch the
        // rule's own range objects before saveRule runs.
        usableTimesList.addAll(
            rule.getUsableTimes().map {
                RuleUsableTimes().apply {
                    setStart(it.start)
                    setEnd(it.end)
                }
            },
        )
        // An app rule with a blank name shows the weekday name of its mask; any other rule shows
        // its stored name, trimmed.
        tagNameState.value = if (isAppRule && rule.getTagName().isBlank()) {
            RuleHelper.weekDayName(this, rule.getWeekDay())
        } else {
            rule.getTagName().trim()
        }
        // In edit mode the flag starts true, so the loaded name is never replaced by a generated
        // title.
        defaultTagState.value = isEditMode
        enabledState.value = rule.getIsEnabled()
        weekDayState.intValue = rule.getWeekDay()
        // Rules without a known rule type derive it from the usable seconds and time ranges.
        typeState.intValue = when {
            rule.getRuleType() in 0..2 -> rule.getRuleType()
            // For example, a stored type of 3 with canUseSecond -1 and at least one range gives 2.
            // A positive second value with ranges gives 0, and 1800 seconds with no ranges gives
            // 1.
            rule.getCanUseSecond() == -1 && rule.getUsableTimes().isNotEmpty() -> 2
            rule.getCanUseSecond() > 0 && rule.getUsableTimes().isNotEmpty() -> 0
            rule.getCanUseSecond() > 0 -> 1
            rule.getUsableTimes().isNotEmpty() -> 2
            else -> 0
        }
        // For app rules when isHarmonyOsApp holds, types 0 and 1 become 2 ("fully unavailable");
        // the same mapping follows for ruleTypeState.
        if (isHarmonyAppRule() && typeState.intValue in 0..1) {
            typeState.intValue = 2
        }
        // Otherwise the stored rule type is used unchanged for the radio selection.
        ruleTypeState.intValue = if (isHarmonyAppRule() && rule.getRuleType() in 0..1) 2 else rule.getRuleType()
        // Except for type 3, typeState simply mirrors the radio selection, so the derived value
        // above only survives for count rules.
        if (ruleType != 3) {
            typeState.intValue = ruleType
        }
        // Zero or negative values, including the -1 that marks an unavailable rule, fall back to
        // 5400 seconds, so the duration picker always opens on a positive time.
        secondsState.intValue = rule.getCanUseSecond().takeIf { it > 0 } ?: DEFAULT_LIMIT_SECONDS
        // A count rule with no ranges gets a default 16:00 to 18:00 range. The check uses the
        // stored type, not the possibly remapped ruleTypeState.
        if (usableTimesList.isEmpty() && rule.getRuleType() == 3) {
            usableTimesList.add(
                RuleUsableTimes().apply {
                    setStart("16:00")
                    setEnd("18:00")
                },
            )
        }
        // Runs after all state is filled, so a new rule's default name already reflects its type
        // and preselected packages. In edit mode it does nothing.
        refreshTagName()
        // The title is picked from the two flags: edit or add, crossed with app rule or normal
        // rule.
        binding.commonTitle.setTitle(
            if (isAppRule && isEditMode) getString(R.string.sw_edit_app_rule_title)
            else if (isAppRule) getString(R.string.sw_add_app_rule_title)
            else if (isEditMode) getString(R.string.sw_edit_rule_title)
            else getString(R.string.sw_add_rule_title),
        )
        binding.commonTitle.setOnBackClickListener { finish() }
        // The right-hand delete text is shown and wired only in edit mode; tapping it opens
        // DeleteDialog.
        binding.commonTitle.setRightTextVisible(isEditMode)
        if (isEditMode) {
            binding.commonTitle.setRightText(getString(R.string.sw_delete_rule))
            binding.commonTitle.setRightTextColor(android.graphics.Color.parseColor("#E53935"))
            binding.commonTitle.setOnRightTextClickListener { showDeleteState.value = true }
        }
        TitleBarStyle.apply(binding.commonTitle)
        // Set last, so the first composition already sees the loaded rule in every state holder.
        binding.composeView.setContent { StrategyRuleEditScreen() }
    }

    /**
     * The status bar is set up again on every resume, using the current night-mode setting and the
     * card colour as its background.
     */
    override fun onResume() {
        super.onResume()
        StatusBarHelper.setup(
            this, true, false,
            AppSettingMgr.getInstance().isNighModel, ThemeColors.get(this, 2130969433),
        )
        // 0 is a fully transparent colour, so the card colour and the bottom bar show through
        // behind the navigation bar.
        window.navigationBarColor = 0
        // The contrast helper is called only on API 29 and above; older versions skip it.
        if (Build.VERSION.SDK_INT >= 29) {
            NavigationBarHelper.disableContrast(window)
        }
    }

    /**
     * The whole editor: a scrolling list of cards, with the save bar below it. Sheets and dialogs
     * are composed after the Box, each guarded by its own state holder.
     */
    @Composable
    private fun StrategyRuleEditScreen() {
        val listState = rememberLazyListState()
        val scope = rememberCoroutineScope()
        Box(modifier = Modifier.fillMaxSize().background(cardColor, RectangleShape)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // weight(1f) lets the list take all the height left over by the bottom bar, so the
                // save button stays visible while the cards scroll.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = listState,
                    contentPadding = PaddingValues(
                        start = dimensionResource(R.dimen.dp_10),
                        top = dimensionResource(R.dimen.dp_8),
                        end = dimensionResource(R.dimen.dp_10),
                        bottom = dimensionResource(R.dimen.dp_10),
                    ),
                ) {
                    // The app section exists only for non-app rules, so app rules have a single
                    // list item.
                    item { RuleSettingsColumn() }
                    if (!isAppRule) {
                        item { AppsSection() }
                    }
                }
                StrategyRuleEditBottomBar()
            }
        }
        // The picker opens on the current seconds in whole minutes; for non-app rules it is
        // floored at 1. For example, 5400 seconds gives 90 minutes, shown as 1 hour and 30
        // minutes. Confirming stores minutes * 60 and refreshes the default name.
        if (showAppPickerState.value) {
            DurationPickerSheet(
                totalMinutes = (secondsState.intValue / 60).coerceAtLeast(if (!isAppRule) 1 else 0),
                onDismiss = { showAppPickerState.value = false },
                onConfirm = { minutes ->
                    secondsState.intValue = minutes * 60
                    showAppPickerState.value = false
                    refreshTagName()
                },
            )
        }
        // The index comes from a chip or from the add tile. An index past the end gets the 16:00
        // to 18:00 defaults.
        selectedIndexState.value?.let { index ->
            val times = usableTimesList.getOrNull(index)
            // Minutes since midnight are formatted with Locale.ROOT so the result is always
            // "HH:mm" with ASCII digits; for example, 545 becomes "09:05". The start is not
            // checked against the end.
            TimeRangePickerSheet(
                startMinutes = RuleHelper.toMinutes(times?.start ?: "16:00"),
                endMinutes = RuleHelper.toMinutes(times?.end ?: "18:00"),
                onDismiss = { selectedIndexState.value = null },
                onConfirm = { startMinutes, endMinutes ->
                    val newTimes = RuleHelper.newUsableTimes(
                        String.format(Locale.ROOT, "%02d:%02d", startMinutes / 60, startMinutes % 60),
                        String.format(Locale.ROOT, "%02d:%02d", endMinutes / 60, endMinutes % 60),
                    )
                    if (index in usableTimesList.indices) {
                        // Replacing an element of the snapshot list recomposes only the ranges
                        // section.
                        usableTimesList[index] = newTimes
                    } else {
                        // This branch handles the add tile, whose index equals the list size.
                        usableTimesList.add(newTimes)
                    }
                    selectedIndexState.value = null
                    scope.launch {
                        // After confirming, the list scrolls to its last item: the app section for
                        // normal rules, or the settings item for app rules. For an empty list the
                        // index is floored at 0.
                        listState.animateScrollToItem((listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0))
                    }
                },
            )
        }
        if (showTimeRangeState.value) {
            AddAppDialog()
        }
        if (showDeleteState.value) {
            DeleteDialog()
        }
    }

    /**
     * A thin divider, then a full-width confirm button, padded above the navigation bar by the
     * window insets.
     */
    @Composable
    private fun StrategyRuleEditBottomBar() {
        val buttonColor = Color(ThemeColors.get(this, 2130969435))
        val buttonTextColor = Color(ThemeColors.get(this, 2130969434))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(cardColor, RectangleShape)
                .windowInsetsPadding(WindowInsets.navigationBars),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_1))
                    .background(borderColor, RectangleShape),
            )
            // saveRule throws IllegalArgumentException when a check fails. That case shows the
            // message as a toast and keeps the screen open; only success sets RESULT_OK and
            // finishes. Other exception types are not caught here.
            Button(
                onClick = {
                    try {
                        saveRule()
                        setResult(RESULT_OK, Intent().putExtra("rule", GsonUtil.toJson(rule)))
                        finish()
                    } catch (e: IllegalArgumentException) {
                        Toast.makeText(this@StrategyRuleEditActivity, e.message, Toast.LENGTH_SHORT).show()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen.dp_16),
                        top = dimensionResource(R.dimen.dp_12),
                        end = dimensionResource(R.dimen.dp_16),
                        bottom = dimensionResource(R.dimen.dp_12),
                    )
                    .height(dimensionResource(R.dimen.dp_50)),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                colors = ButtonDefaults.buttonColors(containerColor = buttonColor),
                border = BorderStroke(dimensionResource(R.dimen.dp_1), buttonColor),
            ) {
                Text(
                    text = getString(android.R.string.ok),
                    color = buttonTextColor,
                )
            }
        }
    }

    /**
     * Stacks the two settings cards and, while the rule is disabled, lays a translucent tinted box
     * over them.
     */
    @Composable
    private fun RuleSettingsColumn() {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                BasicInfoCard()
                RuleSettings()
            }
            // The overlay has no click handler. The gated controls turn themselves off through
            // isRuleEnabled, while the enable switch, which lives inside this area, stays
            // clickable so the rule can be re-enabled.
            if (!isRuleEnabled) {
                val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
                // matchParentSize makes the overlay exactly as big as the column. The bottom
                // padding removes the outer margin of the last card, so the overlay ends at that
                // card's edge.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .padding(bottom = dimensionResource(R.dimen.dp_10))
                        .background(if (isDarkBackground) backgroundColor.copy(alpha = 0.9f) else Color(0xC7F1F5F9), shape)
                        .border(
                            dimensionResource(R.dimen.dp_1),
                            if (isDarkBackground) subtitleColor.copy(alpha = 0.55f) else Color(0x6B94A3B8),
                            shape,
                        ),
                )
            }
        }
    }

    @Composable
    private fun BasicInfoCard() {
        SettingsCard {
            RuleNameRow()
            RuleEnableRow()
        }
    }

    /**
     * Type 0 shows both duration and ranges, type 1 only duration, type 2 only ranges. Type 3
     * shows neither, so the second card is left out entirely.
     */
    @Composable
    private fun RuleSettings() {
        val showDuration = ruleType == 0 || ruleType == 1
        val showTimes = ruleType == 0 || ruleType == 2
        SettingsCard {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            ) {
                // Chip i controls bit 1 shl i, so the seven chips cover bits 0 to 6 of the weekday
                // mask, and each label comes from the weekday name of that single bit.
                for (index in 0 until 7) {
                    WeekDayChip(RuleHelper.weekDayName(this@StrategyRuleEditActivity, 1 shl index), 1 shl index, Modifier.weight(1f))
                }
            }
            SectionDivider()
            RuleTypeOption(getString(R.string.sw_use_during_these_times), 0)
            RuleTypeOption(getString(R.string.sw_usage_duration), 1)
            RuleTypeOption(getString(R.string.sw_fully_unavailable), 2)
            RuleTypeOption(getString(R.string.sw_count_title), 3)
        }
        // Inside the second card, the divider appears only when both sections are present, that is
        // only for type 0.
        if (showDuration || showTimes) {
            SettingsCard {
                if (showDuration) {
                    DurationRow()
                }
                if (showDuration && showTimes) {
                    SectionDivider()
                }
                if (showTimes) {
                    TimeRangesSection()
                }
            }
        }
    }

    /**
     * The outer bottom padding comes before the background, so it acts as spacing between cards.
     * The inner padding comes after the border, so the content sits inside the outline.
     */
    @Composable
    private fun SettingsCard(content: @Composable ColumnScope.() -> Unit) {
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimensionResource(R.dimen.dp_10))
                .background(backgroundColor, shape)
                .border(dimensionResource(R.dimen.dp_1), Color(ThemeColors.get(this, 2130969589)), shape)
                .padding(dimensionResource(R.dimen.dp_16)),
            content = content,
        )
    }

    @Composable
    private fun SectionDivider() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.dp_10))
                .height(dimensionResource(R.dimen.dp_1))
                .background(borderColor, RectangleShape),
        )
    }

    @Composable
    private fun SectionTitle(text: String) {
        Text(
            text = text,
            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_8)),
            color = titleColor,
            fontSize = textSizeResource(R.dimen.sp_16),
            fontWeight = FontWeight.Bold,
        )
    }

    @Composable
    private fun ItemLabel(text: String) {
        Text(
            text = text,
            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_8)),
            color = titleColor,
            fontSize = textSizeResource(R.dimen.sp_15),
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * A label followed by a one-line text field that fills the rest of the row.
     */
    @Composable
    private fun RuleNameRow() {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = getString(R.string.sw_rule_name_label),
                color = subtitleColor,
                fontSize = textSizeResource(R.dimen.sp_12),
                maxLines = 1,
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_4))
            // Any typed change sets defaultTagState, so refreshTagName stops overwriting the name.
            // If the field is left blank, saveRule stores buildRuleTitle instead.
            BasicTextField(
                value = tagNameState.value,
                onValueChange = {
                    tagNameState.value = it
                    defaultTagState.value = true
                },
                modifier = Modifier
                    .weight(1f)
                    .height(dimensionResource(R.dimen.dp_32))
                    .background(cardColor, shape)
                    .border(dimensionResource(R.dimen.dp_1), borderColor, shape)
                    .padding(horizontal = dimensionResource(R.dimen.dp_8)),
                textStyle = TextStyle(color = titleColor, fontSize = textSizeResource(R.dimen.sp_12)),
                singleLine = true,
                cursorBrush = SolidColor(accentColor),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        innerTextField()
                    }
                },
            )
        }
    }

    /**
     * Title and description on the left; on the right, the switch above a status text coloured
     * green when enabled and red when disabled.
     */
    @Composable
    private fun RuleEnableRow() {
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = dimensionResource(R.dimen.dp_60)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f).align(Alignment.CenterVertically)) {
                Text(
                    text = getString(R.string.sw_rule_enable_title),
                    color = titleColor,
                    fontSize = textSizeResource(R.dimen.sp_16),
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = getString(R.string.sw_rule_enable_desc),
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_6)),
                    color = subtitleColor,
                    fontSize = textSizeResource(R.dimen.sp_13),
                    lineHeight = textSizeResource(R.dimen.sp_20),
                )
            }
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
            Column(modifier = Modifier.align(Alignment.CenterVertically), horizontalAlignment = Alignment.End) {
                SwitchToggle(isRuleEnabled) { enabledState.value = it }
                Text(
                    text = getString(if (isRuleEnabled) R.string.sw_rule_on else R.string.sw_rule_off),
                    modifier = Modifier
                        .size(width = dimensionResource(R.dimen.dp_52), height = dimensionResource(R.dimen.dp_64))
                        .padding(top = dimensionResource(R.dimen.dp_6)),
                    color = Color(if (isRuleEnabled) 0xFF1DB979 else 0xFFE53935),
                    fontSize = textSizeResource(R.dimen.sp_15),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                )
            }
        }
    }

    /**
     * A pill-shaped switch whose thumb moves to the end when checked. Its click has no enabled
     * gate, so it works even while the rule is disabled.
     */
    @Composable
    private fun SwitchToggle(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_52))
                .height(dimensionResource(R.dimen.dp_40))
                .background(if (checked) accentColor else borderColor, CircleShape)
                .noRippleClickable { onCheckedChange(!checked) }
                .padding(dimensionResource(R.dimen.dp_2)),
            contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_20))
                    .background(if (checked) Color.White else subtitleColor, CircleShape),
            )
        }
    }

    /**
     * A chip counts as selected when its bit is set in the mask. A tap flips that bit with xor;
     * for example, mask 0x1F with bit 1 shl 2 becomes 0x1B. Taps are ignored while the rule is
     * disabled.
     */
    @Composable
    private fun WeekDayChip(label: String, bit: Int, modifier: Modifier) {
        val selected = (weekDay and bit) > 0
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_6))
        Box(
            modifier = modifier
                .height(dimensionResource(R.dimen.dp_44))
                .background(if (selected) accentColor else cardColor, shape)
                .border(dimensionResource(R.dimen.dp_1), if (selected) accentColor else borderColor, shape)
                .noRippleClickable(isRuleEnabled) {
                    weekDayState.intValue = weekDay xor bit
                    refreshTagName()
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = label,
                color = if (selected) Color.White else subtitleColor,
                fontSize = textSizeResource(R.dimen.sp_14),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
    }

    /**
     * Selecting 3 leaves typeState at the previous type; selecting 0 to 2 also updates typeState.
     * Either way the generated name is refreshed, because it includes the type label.
     */
    @Composable
    private fun RuleTypeOption(label: String, type: Int) {
        RadioOption(
            label = label,
            selected = ruleType == type,
            modifier = Modifier.fillMaxWidth(),
            enabled = isRuleEnabled,
            onClick = {
                ruleTypeState.intValue = type
                if (type != 3) {
                    typeState.intValue = type
                }
                refreshTagName()
            },
        )
    }

    /**
     * Both the row and the mark carry the same click handler, and both honour enabled.
     */
    @Composable
    private fun RadioOption(label: String, selected: Boolean, modifier: Modifier, enabled: Boolean, onClick: () -> Unit) {
        Row(
            modifier = modifier
                .height(dimensionResource(R.dimen.dp_38))
                .noRippleClickable(enabled) { onClick() },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioMark(selected, enabled, onClick)
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            Text(
                text = label,
                color = titleColor,
                fontSize = textSizeResource(R.dimen.sp_15),
            )
        }
    }

    /**
     * A filled circle with a white check mark when selected; otherwise an outlined empty circle.
     */
    @Composable
    private fun RadioMark(selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_18))
                .background(if (selected) accentColor else Color.Transparent, CircleShape)
                .border(dimensionResource(R.dimen.dp_1), if (selected) accentColor else subtitleColor, CircleShape)
                .noRippleClickable(enabled) { onClick() },
            contentAlignment = Alignment.Center,
        ) {
            if (selected) {
                Text(
                    text = "\u2713",
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_2)),
                    color = Color.White,
                    fontSize = textSizeResource(R.dimen.sp_12),
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    /**
     * Shows the formatted duration and opens the duration sheet on tap. The texts for types 2 and
     * 3 follow ruleType, but RuleSettings only composes this row for types 0 and 1.
     */
    @Composable
    private fun DurationRow() {
        val enabled = isRuleEnabled
        ItemLabel(getString(R.string.sw_duration_label))
        val text = when (ruleType) {
            2 -> getString(R.string.sw_duration_unavailable)
            3 -> getString(R.string.sw_duration_by_count)
            else -> RuleHelper.formatDuration(this, secondsState.intValue)
        }
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_38))
                .background(cardColor, shape)
                .border(dimensionResource(R.dimen.dp_1), borderColor, shape)
                .noRippleClickable(enabled) { showAppPickerState.value = true }
                .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_10)),
            color = accentColor,
            fontSize = textSizeResource(R.dimen.sp_15),
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Ranges are paired into rows of two. For example, three ranges give rows [0, 1] and [2], and
     * the weighted spacer keeps the lone chip at half width.
     */
    @Composable
    private fun TimeRangesSection() {
        val enabled = isRuleEnabled
        ItemLabel(getString(R.string.sw_time_ranges_label))
        usableTimesList.withIndex().toList().chunked(2).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = dimensionResource(R.dimen.dp_4)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { (index, times) ->
                    TimeRangeChip(index, times, enabled, Modifier.weight(1f))
                }
                if (row.size == 1) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
        // The extra gap before the add tile appears only when at least one chip row is above it.
        if (usableTimesList.isNotEmpty()) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
        }
        // The add tile sets the index to the current size, so the sheet appends rather than
        // replaces.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_48))
                .background(
                    accentColor.copy(alpha = if (isDarkBackground) 0.14f else 0.04f),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_6)),
                )
                .dashedBorder(accentColor, dimensionResource(R.dimen.dp_6))
                .noRippleClickable(enabled) { selectedIndexState.value = usableTimesList.size },
            contentAlignment = Alignment.Center,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_20))
                        .background(accentColor, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "+",
                        color = Color.White,
                        fontSize = textSizeResource(R.dimen.sp_18),
                        textAlign = TextAlign.Center,
                    )
                }
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                Text(
                    text = getString(R.string.sw_add_time_range),
                    color = accentColor,
                    fontSize = textSizeResource(R.dimen.sp_15),
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    /**
     * The outer box is taller than the chip, and the chip is aligned to its bottom. The leftover
     * top space holds the red delete badge, which is pulled down by its y offset.
     */
    @Composable
    private fun TimeRangeChip(index: Int, times: RuleUsableTimes, enabled: Boolean, modifier: Modifier) {
        Box(modifier = modifier.height(dimensionResource(R.dimen.dp_46))) {
            val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_6))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_48))
                    .align(Alignment.BottomStart)
                    .background(cardColor, shape)
                    .border(dimensionResource(R.dimen.dp_1), borderColor, shape)
                    .noRippleClickable(enabled) { selectedIndexState.value = index },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "${times.start} - ${times.end}",
                    color = titleColor,
                    fontSize = textSizeResource(R.dimen.sp_14),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
            // Removing at index shifts every later range down by one, and the default name is
            // refreshed. Both the badge and the chip ignore taps while the rule is disabled.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = dimensionResource(R.dimen.dp_4))
                    .size(dimensionResource(R.dimen.dp_24))
                    .background(Color(0xFFFF4D4F), CircleShape)
                    .noRippleClickable(enabled) {
                        usableTimesList.removeAt(index)
                        refreshTagName()
                    },
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_rule_delete),
                    contentDescription = getString(R.string.sw_delete_rule),
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                    colorFilter = ColorFilter.tint(Color.White),
                )
            }
        }
    }

    /**
     * Reading countState here subscribes this card to removals, which the plain set could not
     * signal. The version is passed down so AppsRow can key its remembered data on it.
     */
    @Composable
    private fun AppsSection() {
        val version = countState.intValue
        val size = selectedPackages.size
        SettingsCard {
            AppsHeader(size)
            AppsWithAddRow(version)
        }
    }

    @Composable
    private fun AppsHeader(count: Int) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = getString(R.string.sw_apps_label),
                modifier = Modifier.weight(1f),
                color = titleColor,
                fontSize = textSizeResource(R.dimen.sp_16),
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = getString(R.string.sw_app_count, count),
                modifier = Modifier
                    .background(accentColor.copy(alpha = 0.1f), RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                    .padding(horizontal = dimensionResource(R.dimen.dp_8), vertical = dimensionResource(R.dimen.dp_2)),
                color = accentColor,
                fontSize = textSizeResource(R.dimen.sp_12),
                fontWeight = FontWeight.Medium,
            )
        }
    }

    /**
     * The add button always comes first; the app list appears beside it only when at least one
     * package is selected.
     */
    @Composable
    private fun AppsWithAddRow(version: Int) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.Top,
        ) {
            AddAppButton()
            if (selectedPackages.isNotEmpty()) {
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
                AppsRow(version, Modifier.weight(1f))
            }
        }
    }

    /**
     * Opens AddAppDialog. Unlike the other controls, it is not gated by the rule's enabled state.
     */
    @Composable
    private fun AddAppButton() {
        Column(
            modifier = Modifier.width(dimensionResource(R.dimen.dp_46)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_48))
                    .background(
                        accentColor.copy(alpha = if (isDarkBackground) 0.16f else 0.05f),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_6)),
                    )
                    .dashedBorder(accentColor, dimensionResource(R.dimen.dp_6))
                    .noRippleClickable { showTimeRangeState.value = true },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "+",
                    color = accentColor,
                    fontSize = textSizeResource(R.dimen.sp_26),
                )
            }
            Text(
                text = getString(R.string.sw_add_app),
                modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen.dp_6)),
                color = accentColor,
                fontSize = textSizeResource(R.dimen.sp_11),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

    /**
     * Both maps are remembered with the version as key, so they are rebuilt only after countState
     * changes. Map order follows the linked set, so apps appear in the order they were added.
     */
    @Composable
    private fun AppsRow(version: Int, modifier: Modifier) {
        val installedApps = remember(version) { InstalledApps.getAll().associateBy { it.packageName } }
        val apps = remember(version) {
            selectedPackages.associateWith { packageName ->
                val app = installedApps[packageName]
                // The label falls back to the package name when the app is not installed or has a
                // blank label.
                val label = app?.let { it.packageLabel?.takeIf { label -> !label.isBlank() } ?: it.packageName } ?: packageName
                // The icon comes from the installed app, then from AppIconDao, and finally falls
                // back to an empty string.
                val icon = app?.packageIcon?.takeIf { !it.isBlank() }
                    ?: AppDb.getPackageIconDao().getPackageIcon(packageName)
                    ?: ""
                RuleApp(packageName, label, icon)
            }
        }
        LazyRow(
            modifier = modifier.height(dimensionResource(R.dimen.dp_90)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.Top,
        ) {
            items(apps.values.toList()) { app -> AppItem(app) }
        }
    }

    /**
     * An icon with a small remove badge at its top-end corner, and a one-line label below it.
     */
    @Composable
    private fun AppItem(app: RuleApp) {
        Column(
            modifier = Modifier.width(dimensionResource(R.dimen.dp_46)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(modifier = Modifier.size(dimensionResource(R.dimen.dp_48))) {
                AppIcon(app)
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(dimensionResource(R.dimen.dp_4), -dimensionResource(R.dimen.dp_4))
                        .size(dimensionResource(R.dimen.dp_16))
                        .background(Color(0x73000000), CircleShape)
                        .noRippleClickable {
                            // Removing the package and then bumping countState makes AppsSection
                            // recompose with the new size and list.
                            selectedPackages.remove(app.packageName)
                            countState.intValue++
                            refreshTagName()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "\u00d7",
                        color = Color.White,
                        fontSize = textSizeResource(R.dimen.sp_12),
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Text(
                text = app.label,
                modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen.dp_6)),
                color = subtitleColor,
                fontSize = textSizeResource(R.dimen.sp_11),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

    /**
     * The icon string is base64-decoded into a bitmap on the IO dispatcher, keyed on the string.
     * Any exception or an undecodable image leaves the state null, and a placeholder is drawn
     * instead.
     */
    @Composable
    private fun AppIcon(app: RuleApp) {
        val icon = produceState<ImageBitmap?>(initialValue = null, app.icon) {
            value = withContext(Dispatchers.IO) {
                runCatching {
                    val bytes = Base64.decode(app.icon, Base64.DEFAULT)
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
                }.getOrNull()
            }
        }.value
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_6))
        if (icon != null) {
            Image(
                bitmap = icon,
                contentDescription = app.label,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_48)).clip(shape),
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_48))
                    .background(Color(0xFF6B7280), shape),
                contentAlignment = Alignment.Center,
            ) {
                // The placeholder shows the first character of the trimmed label, upper-cased with
                // Locale.ROOT; a blank label gives empty text.
                Text(
                    text = app.label.trim().take(1).uppercase(Locale.ROOT),
                    color = Color.White,
                    fontSize = textSizeResource(R.dimen.sp_18),
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }

    /**
     * Both buttons and the dismiss request only set showTimeRangeState back to false; nothing else
     * changes.
     */
    @Composable
    private fun AddAppDialog() {
        AlertDialog(
            onDismissRequest = { showTimeRangeState.value = false },
            confirmButton = {
                TextButton(onClick = { showTimeRangeState.value = false }) {
                    Text(getString(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showTimeRangeState.value = false }) {
                    Text(getString(android.R.string.cancel))
                }
            },
            title = { Text(getString(R.string.sw_add_app), color = titleColor) },
            text = { Text(getString(R.string.sw_apps_label), color = subtitleColor) },
            containerColor = backgroundColor,
        )
    }

    /**
     * Confirming hides the dialog and finishes the activity, returning the rule's tag id as deleteTagId.
     * Dismissing only hides it. The body shows the current name field.
     */
    @Composable
    private fun DeleteDialog() {
        AlertDialog(
            onDismissRequest = { showDeleteState.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteState.value = false
                        setResult(RESULT_OK, Intent().putExtra("deleteTagId", rule.getTagId()))
                        finish()
                    },
                ) {
                    Text(getString(android.R.string.ok))
                }
            },
            title = { Text(getString(R.string.sw_delete_rule), color = titleColor) },
            text = { Text(tagNameState.value, color = subtitleColor) },
            containerColor = backgroundColor,
        )
    }

    /**
     * Shared layout for both picker sheets: title, caller content, then equal-width cancel and
     * confirm buttons, padded above the navigation bar.
     */
    @Composable
    private fun PickerSheetContent(
        title: String,
        onCancel: () -> Unit,
        content: @Composable () -> Unit,
        onConfirm: () -> Unit,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(
                    start = dimensionResource(R.dimen.dp_24),
                    top = dimensionResource(R.dimen.dp_28),
                    end = dimensionResource(R.dimen.dp_24),
                    bottom = dimensionResource(R.dimen.dp_36),
                ),
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = titleColor,
                fontSize = textSizeResource(R.dimen.sp_20),
                fontWeight = FontWeight.Bold,
            )
            content()
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen.dp_42)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.Top,
            ) {
                Button(
                    onClick = onCancel,
                    modifier = Modifier.weight(1f).height(dimensionResource(R.dimen.dp_52)),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12)),
                    colors = ButtonDefaults.buttonColors(containerColor = cardColor),
                ) {
                    Text(getString(android.R.string.cancel), color = titleColor)
                }
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f).height(dimensionResource(R.dimen.dp_52)),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12)),
                    colors = ButtonDefaults.buttonColors(containerColor = accentColor),
                ) {
                    Text(getString(android.R.string.ok), color = Color.White)
                }
            }
        }
    }

    /**
     * remember has no key, so the wheels start from totalMinutes as it was when the sheet entered
     * composition. Hours are clamped to 0 to 23, so 1500 minutes shows 23:00 rather than 25:00.
     * Sheet gestures are off, so the sheet closes only through its buttons or a dismiss request.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun DurationPickerSheet(totalMinutes: Int, onDismiss: () -> Unit, onConfirm: (Int) -> Unit) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val hours = remember { mutableIntStateOf((totalMinutes / 60).coerceIn(0, 23)) }
        val minutes = remember { mutableIntStateOf((totalMinutes % 60).coerceIn(0, 59)) }
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = dimensionResource(R.dimen.dp_20), topEnd = dimensionResource(R.dimen.dp_20)),
            containerColor = backgroundColor,
            dragHandle = null,
        ) {
            PickerSheetContent(
                title = getString(R.string.sw_duration_label),
                onCancel = onDismiss,
                content = {
                    val itemHeight = dimensionResource(R.dimen.dp_48)
                    val fontSize = textSizeResource(R.dimen.sp_24)
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        NumberWheel(0..23, hours.intValue, Modifier.weight(1f), itemHeight * 3, itemHeight, fontSize, titleColor, subtitleColor) {
                            hours.intValue = it
                        }
                        TimeSeparator()
                        NumberWheel(0..59, minutes.intValue, Modifier.weight(1f), itemHeight * 3, itemHeight, fontSize, titleColor, subtitleColor) {
                            minutes.intValue = it
                        }
                    }
                },
                onConfirm = { onConfirm(hours.intValue * 60 + minutes.intValue) },
            )
        }
    }

    /**
     * Four wheels: start hour, start minute, a spacer, end hour, end minute. Each starts from its
     * clamped value and is confirmed as minutes since midnight.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun TimeRangePickerSheet(
        startMinutes: Int,
        endMinutes: Int,
        onDismiss: () -> Unit,
        onConfirm: (Int, Int) -> Unit,
    ) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val startHour = remember { mutableIntStateOf((startMinutes / 60).coerceIn(0, 23)) }
        val startMinute = remember { mutableIntStateOf((startMinutes % 60).coerceIn(0, 59)) }
        val endHour = remember { mutableIntStateOf((endMinutes / 60).coerceIn(0, 23)) }
        val endMinute = remember { mutableIntStateOf((endMinutes % 60).coerceIn(0, 59)) }
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = dimensionResource(R.dimen.dp_20), topEnd = dimensionResource(R.dimen.dp_20)),
            containerColor = backgroundColor,
            dragHandle = null,
        ) {
            PickerSheetContent(
                title = getString(R.string.sw_time_ranges_label),
                onCancel = onDismiss,
                content = {
                    val itemHeight = dimensionResource(R.dimen.dp_48)
                    val fontSize = textSizeResource(R.dimen.sp_24)
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        NumberWheel(0..23, startHour.intValue, Modifier.weight(1f), itemHeight * 3, itemHeight, fontSize, titleColor, subtitleColor) {
                            startHour.intValue = it
                        }
                        TimeSeparator()
                        NumberWheel(0..59, startMinute.intValue, Modifier.weight(1f), itemHeight * 3, itemHeight, fontSize, titleColor, subtitleColor) {
                            startMinute.intValue = it
                        }
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                        NumberWheel(0..23, endHour.intValue, Modifier.weight(1f), itemHeight * 3, itemHeight, fontSize, titleColor, subtitleColor) {
                            endHour.intValue = it
                        }
                        TimeSeparator()
                        NumberWheel(0..59, endMinute.intValue, Modifier.weight(1f), itemHeight * 3, itemHeight, fontSize, titleColor, subtitleColor) {
                            endMinute.intValue = it
                        }
                    }
                },
                onConfirm = {
                    onConfirm(startHour.intValue * 60 + startMinute.intValue, endHour.intValue * 60 + endMinute.intValue)
                },
            )
        }
    }

    /**
     * A snapping vertical list of numbers. The row at the first visible index counts as selected,
     * and every change of that index is reported through onSelected.
     */
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    private fun NumberWheel(
        range: IntRange,
        selected: Int,
        modifier: Modifier,
        height: Dp,
        itemHeight: Dp,
        fontSize: TextUnit,
        selectedColor: Color,
        normalColor: Color,
        onSelected: (Int) -> Unit,
    ) {
        val values = remember(range) { range.toList() }
        val itemHeightPx = with(LocalDensity.current) { itemHeight.roundToPx() }
        val lineWidth = dimensionResource(R.dimen.dp_1)
        val lineColor = borderColor
        // The start index is the offset of the clamped selection from range.first, so selection 30
        // on 0..59 opens at index 30.
        val listState = rememberLazyListState(selected.coerceIn(range) - range.first)
        val flingBehavior = rememberSnapFlingBehavior(listState)
        val scope = rememberCoroutineScope()
        // derivedStateOf makes the effect and the item colours follow only changes of the first
        // visible index, not every scroll pixel.
        val centerIndex = remember { derivedStateOf { listState.firstVisibleItemIndex } }
        // onSelected is called only when the newly centred value differs from the caller's value,
        // so the initial scroll does not write anything back.
        LaunchedEffect(centerIndex.value) {
            values.getOrNull(centerIndex.value)?.let {
                if (it != selected) {
                    onSelected(it)
                }
            }
        }
        Box(
            modifier = modifier
                .height(height)
                .drawBehind {
                    // Two lines mark the middle band, one item high, centred in the wheel. With a
                    // height of three items they sit one item below the top and one item above the
                    // bottom.
                    val top = (size.height - itemHeightPx) / 2f
                    val bottom = top + itemHeightPx
                    val stroke = lineWidth.toPx()
                    drawLine(lineColor, Offset(0f, top), Offset(size.width, top), stroke)
                    drawLine(lineColor, Offset(0f, bottom), Offset(size.width, bottom), stroke)
                },
        ) {
            // The vertical padding is (height - itemHeight) / 2, one item for a three-item wheel,
            // so the first and last values can still snap into the middle band.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().height(height),
                state = listState,
                contentPadding = PaddingValues(vertical = (height - itemHeight) / 2),
                horizontalAlignment = Alignment.CenterHorizontally,
                flingBehavior = flingBehavior,
            ) {
                itemsIndexed(values) { index, value ->
                    val isSelected = index == centerIndex.value
                    WheelItem(value, isSelected, fontSize, if (isSelected) selectedColor else normalColor, itemHeight) {
                        // Tapping a number animates the wheel to that index; the new centre then
                        // reaches onSelected through the effect above.
                        scope.launch { listState.animateScrollToItem(index) }
                    }
                }
            }
        }
    }

    /**
     * Formats the value with two digits, so 5 shows as "05"; the whole row height is the tap
     * target.
     */
    @Composable
    private fun WheelItem(value: Int, selected: Boolean, fontSize: TextUnit, color: Color, height: Dp, onClick: () -> Unit) {
        Text(
            text = "%02d".format(value),
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .noRippleClickable { onClick() }
                .padding(top = dimensionResource(R.dimen.dp_8)),
            color = color,
            fontSize = fontSize,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
    }

    @Composable
    private fun TimeSeparator() {
        Text(
            text = ":",
            modifier = Modifier.width(dimensionResource(R.dimen.dp_16)),
            color = titleColor,
            fontSize = textSizeResource(R.dimen.sp_24),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Every require runs before the first setter, so a failed check leaves rule untouched. The
     * thrown message is the string the bottom button shows as a toast.
     */
    private fun saveRule() {
        // A zero or negative duration on a normal type 0 or 1 rule is reset to 90 minutes first,
        // so the duration check below cannot fail for it.
        if (!isAppRule && (ruleType == 0 || ruleType == 1) && secondsState.intValue <= 0) { secondsState.intValue = 90 * 60 }
        // Normal rules need at least one package, unless isHarmonyOsApp holds for the bound user.
        require(isAppRule || selectedPackages.isNotEmpty() || isHarmonyOsApp()) { getString(R.string.sw_error_select_app) }
        require(weekDay > 0) { getString(R.string.sw_error_select_weekday) }
        require(!(ruleType == 0 || ruleType == 1) || secondsState.intValue > 0) { getString(R.string.sw_error_duration_required) }
        require(!(ruleType == 0 || ruleType == 2) || usableTimesList.isNotEmpty()) { getString(R.string.sw_error_time_required) }

        // For count rules the stored data follows typeState. Type 2 stores -1 seconds, type 1
        // stores no ranges, and every other value keeps both. ruleType itself is still saved as 3.
        val type = if (ruleType == 3) typeState.intValue else ruleType
        rule.setIsEnabled(isRuleEnabled)
        rule.setWeekDay(weekDay)
        // App rules are always named after their weekday mask. Other rules use the trimmed name
        // field, or the generated title when it is blank.
        rule.setTagName(if (isAppRule) RuleHelper.weekDayName(this, weekDay) else tagNameState.value.trim().ifBlank { buildRuleTitle() })
        rule.setRuleType(ruleType)
        rule.setCanUseSecond(if (type == 2) -1 else secondsState.intValue)
        rule.setUsableTimes(if (type == 1) emptyList() else RuleHelper.copyUsableTimes(usableTimesList))
        // App rules are saved with an empty package list and the white-app flag cleared; other
        // rules get the selected packages in insertion order.
        if (isAppRule) {
            rule.setAppPackageNames(emptyList())
            rule.setSecondIncludeWhiteApp(0)
        } else {
            rule.setAppPackageNames(selectedPackages.toList())
        }
    }

    /**
     * The type label alone is returned when no packages are selected. Otherwise it is combined
     * with the app-count text; for example, three packages with type 1 give sw_custom_dynamic_rule
     * filled with the three-apps count and the usage-duration label.
     */
    private fun buildRuleTitle(): String {
        if (isAppRule) { return RuleHelper.weekDayName(this, weekDay) }
        val typeText = when (ruleType) {
            1 -> getString(R.string.sw_usage_duration)
            2 -> getString(R.string.sw_fully_unavailable)
            3 -> getString(R.string.sw_count_title)
            else -> getString(R.string.sw_use_during_these_times)
        }
        if (selectedPackages.isEmpty()) {
            return typeText
        }
        return getString(R.string.sw_custom_dynamic_rule, getString(R.string.sw_app_count, selectedPackages.size), typeText)
    }

    /**
     * True only for app rules while isHarmonyOsApp holds; initView uses it to map types 0 and 1 to
     * 2.
     */
    private fun isHarmonyAppRule() = isAppRule && isHarmonyOsApp()

    /**
     * Replaces the name only for a new rule whose name the user has not typed. Edits to type,
     * weekday, ranges, duration or apps call it so the default title stays current.
     */
    private fun refreshTagName() {
        if (isEditMode.not() && defaultTagState.value.not()) { tagNameState.value = buildRuleTitle() }
    }
}
