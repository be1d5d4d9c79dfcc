/*
 * Lists the apps from AppRepository with the time-range rules that name each one, and lets the
 * user tick packages, either to hand them back to the caller in pick mode or to open a rule sheet.
 * All screen state lives in Compose MutableState fields on the activity, so the title bar
 * callbacks, back handling and every composable read and write the same values. Content loads
 * rules and apps keyed on a resume counter, so each onResume reloads them, then filters them by
 * search text and filter chip before drawing rows. Rows, sheets and the dialog only change these
 * fields, and handleBack unwinds them in a fixed order before the activity finishes.
 */
package com.briteto.parent.strategy.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.graphics.drawable.toBitmap

import com.briteto.parent.login.manager.LoginMgr

import allapps.AppFilter
import allapps.AppItem
import allapps.AppsColors

import apps.AppRepository

import com.briteto.parent.databinding.ActivityAllAppsBinding
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.model.strategy.StrategyTable
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.ToastUtils

import viewbinding.ViewBindingDelegate

import rules.RuleHelper as RuleFormatter

import rules.RuleRepository

import statusbar.StatusBarUtil as StatusBars

import theme.ThemeUtils as AttrColors

import dimens.textSizeResource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.Locale

/**
 * 全部应用页面：选择模式下返回选中的包名，浏览模式下展示所有应用及其策略时段。
 */
class AllAppsActivity : BaseActivity(R.layout.activity_all_apps) {

    /**
     * Gives access to the inflated layout's title bar and ComposeView, both of which initView sets
     * up.
     */
    private val binding by ViewBindingDelegate(ActivityAllAppsBinding::class.java, this)

    // 每次 onResume 自增，用于重新加载策略数据
    private val resumeCount: MutableIntState = mutableIntStateOf(0)

    /**
     * Read once from the launching intent on first use; when the extra is absent the screen runs
     * in browse mode and back finishes without a result.
     */
    private val pickMode: Boolean by lazy { intent.getBooleanExtra("query.pick_mode", false) }
    /**
     * Raw text from the search field; Content trims and lowercases it before matching, so leading
     * or trailing spaces never change the results.
     */
    private val searchText: MutableState<String> = mutableStateOf("")
    /**
     * Chosen filter chip; Content keys its filtered list on the ordinal, so changing it recomputes
     * the visible apps.
     */
    private val filterType: MutableState<AppFilter> = mutableStateOf(AppFilter.ALL)
    /**
     * Checked package names. togglePackage always replaces the whole set rather than mutating it,
     * which is what lets Compose notice the change and redraw the rows and the counter.
     */
    private val selectedPackages: MutableState<Set<String>> = mutableStateOf(emptySet())
    /**
     * True while the rule sheet from BottomBar is shown; handleBack closes it before anything
     * else.
     */
    private val isEditing: MutableState<Boolean> = mutableStateOf(false)
    private val draftText: MutableState<String> = mutableStateOf("")
    /**
     * Package whose rule details sheet is open, or null when no sheet is open.
     */
    private val detailPackage: MutableState<String?> = mutableStateOf(null)
    private val pendingSelection: MutableState<Set<String>> = mutableStateOf(emptySet())
    /**
     * Set when a locked package is tapped; drives ConfirmDialog until it is dismissed.
     */
    private val systemAppWarning: MutableState<Boolean> = mutableStateOf(false)
    /**
     * While true, the confirm button in SelectionBar stays disabled even with packages selected.
     */
    private val isAllSelected: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Unwinds one layer per call: the editing sheet first, then the details sheet, and only when
     * neither is open does it leave. Pick mode returns the current selection with RESULT_OK under
     * result_selected_packages; browse mode just finishes. Both the title bar back button and the
     * system back path route here, so they behave the same.
     */
    private fun handleBack() {
        when {
            isEditing.value -> isEditing.value = false
            detailPackage.value != null -> detailPackage.value = null
            pickMode -> {
                // A fresh ArrayList is built because the extra takes an ArrayList<String> while
                // the state holds a Set.
                setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(
                    "result_selected_packages", ArrayList(selectedPackages.value)
                ))
                finish()
            }
            else -> finish()
        }
    }

    /**
     * Single entry point for showing or hiding the rule sheet, used by the confirm button and the
     * sheet's dismiss request.
     */
    fun setEditing(editing: Boolean) {
        isEditing.value = editing
    }

    /**
     * Flips one package in or out of the selection. Locked packages never change state; the tap
     * only raises the warning dialog, so a locked package passed in through selected_packages also
     * stays selected. Removal is tried first, so deselecting works even at the cap; only adding is
     * refused once 90 are selected. Example: with 90 chosen, tapping a chosen app drops the count
     * to 89, while tapping a new one shows a toast and leaves the set at 90.
     */
    fun togglePackage(packageName: String) {
        if (packageName in LOCKED_PACKAGES) {
            systemAppWarning.value = true
            return
        }
        val packages = selectedPackages.value.toMutableSet()
        // remove returns false when the package was not selected, which is the signal to add it
        // instead.
        if (!packages.remove(packageName)) {
            if (packages.size >= 90) {
                // The limit 90 is passed as the format argument so the message shows the same
                // number the check uses.
                ToastUtils.show(getString(R.string.sw_select_limit, 90))
                return
            }
            packages.add(packageName)
        }
        selectedPackages.value = packages
    }

    /**
     * Seeds the selection from the caller before content is set, so the first composition already
     * shows the right checks. Blank entries are dropped and duplicates merge through toSet; a
     * missing extra gives an empty set.
     */
    override fun initView() {
        selectedPackages.value = intent.getStringArrayListExtra("selected_packages")
            ?.filter { it.isNotBlank() }?.toSet() ?: emptySet()
        // The title depends on pickMode, which stays fixed for the activity's life.
        binding.titleBar.setTitle(getString(if (pickMode) R.string.sw_pick_apps_title else R.string.sw_all_apps_title))
        binding.titleBar.setOnBackClickListener { handleBack() }
        // resumeCount is read inside the content lambda, so every increment recomposes Content
        // with a new value and invalidates its remembered rules and apps.
        binding.composeView.setContent {
            Content(resumeCount.intValue)
        }
    }

    /**
     * Routed through handleBack so that system back closes open sheets before leaving.
     */
    override fun onBackPressedSupport() {
        handleBack()
    }

    /**
     * Reapplies the status bar style on every resume using the current night-mode flag and makes
     * the navigation bar transparent; SelectionBar pads itself by the navigation-bar insets to sit
     * above it. On Q and later the system contrast scrim is turned off too. The final increment
     * makes Content reload rules and apps.
     */
    override fun onResume() {
        super.onResume()
        StatusBars.apply(this, true, false, AppSettingMgr.getInstance().isNighModel(), AttrColors.resolve(this, 2130969433))
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        resumeCount.intValue = resumeCount.intValue + 1
    }

    /**
     * Root of the screen. filterIndex receives the resume counter and is used only as a remember
     * key: while it stays the same, the rule and app lists are reused across recompositions; when
     * it changes, both are reloaded from their sources. The visible list is then derived from
     * search text and filter. Sheets and the dialog are emitted after the main column and appear
     * only while their state asks for them.
     */
    @Composable
    fun Content(filterIndex: Int) {
        val nightMode = AppSettingMgr.getInstance().isNighModel()
        // Colors are resolved from theme attributes on every recomposition, with the night-mode
        // flag choosing between fixed pairs for surfaces that have no theme attribute.
        val colors = AppsColors(
            background = Color(AttrColors.resolve(this, 2130969433)),
            onBackground = Color(AttrColors.resolve(this, 2130969309)),
            onBackgroundVariant = Color(AttrColors.resolve(this, 2130970032)),
            onBackgroundMuted = Color(AttrColors.resolve(this, 2130970034)),
            outline = Color(AttrColors.resolve(this, 2130968891)),
            primary = Color(AttrColors.resolve(this, 2130969589)),
            onPrimary = Color(AttrColors.resolve(this, 2130969699)),
            sheetScrim = Color(AttrColors.resolve(this, 2130969435)),
            dividerColor = Color(AttrColors.resolve(this, 2130969434)),
            sectionSurfaceOff = if (nightMode) Color(4279710291L) else Color(4293850879L),
            sectionSurfaceOn = Color(if (nightMode) 4281612350L else 4292271075L),
            statusActive = Color(if (nightMode) 4294472049L else 4293874512L),
            statusInactive = Color(if (nightMode) 4294688548L else 4294089238L),
            authorizedBg = Color(if (nightMode) 4281652121L else 4279286145L),
            destructiveBg = Color(if (nightMode) 4282787110L else 4294963439L),
            destructiveAccent = Color(if (nightMode) 4282856732L else 4294964709L),
            dialogSurface = if (nightMode) Color(4279710291L) else Color(4293850879L),
            detailSurface = Color(if (nightMode) 4281348664L else 4294112245L),
            detailHeader = Color(if (nightMode) 4281542991L else 4294242559L),
        )
        val allRules = remember(filterIndex) { RuleRepository.getTimeRangeRules() }
        // allApps is also keyed on allRules, so a reload of rules always rebuilds the per-app rule
        // lists. The user config is looked up for the current user; without one, no app is marked
        // as disallowed.
        val allApps = remember(filterIndex, allRules) {
            val model = AppDb.getUserConfigDao().loadUserConfig(LoginMgr.instance.selectBindUserId)
            // 当前管控模式下“禁止运行”的应用包名
            val disallowed: Set<String> = if (model != null) {
                // A blank control mode counts as FREE, and the same rule is applied to each
                // settings table's mode, so blank modes on both sides still match.
                val mode = model.controlModel.trim().ifEmpty { "FREE" }
                val table = model.settings.firstOrNull { it.mode.trim().ifEmpty { "FREE" } == mode }
                // Only the DisallowedRunningApp setting of the matching table is used; a missing
                // table or setting gives null, which becomes an empty set below. Example: a value
                // of " a, ,b " yields {a, b} after splitting on commas, trimming and dropping
                // empties.
                val value = table?.setting?.firstOrNull { it.code == "DisallowedRunningApp" }?.value
                (value ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
            } else {
                emptySet()
            }
            AppRepository.getApplications().map { app ->
                val packageName = app.packageName
                // A null or blank label falls back to the package name, so every row has visible
                // text and AppIcon's letter placeholder has something to take.
                val label = app.packageLabel?.takeIf { !it.isBlank() } ?: app.packageName
                // Each app gets every rule whose package list contains it, so one rule can appear
                // under several apps.
                val rules = allRules.filter { it.appPackageNames.contains(app.packageName) }
                AppItem(packageName, label, app.packageIcon, disallowed.contains(app.packageName), rules)
            }
        }

        // Keyed on the ordinal rather than the enum value; both change together, so the list is
        // recomputed whenever the filter, the query or the loaded apps change.
        val apps = remember(allApps, searchText.value, filterType.value.ordinal) {
            val query = searchText.value.trim().lowercase(Locale.ROOT)
            allApps.filter { app ->
                if (query.isNotEmpty()) {
                    val nameMatch = app.label.lowercase(Locale.ROOT).contains(query) ||
                        app.packageName.lowercase(Locale.ROOT).contains(query)
                    if (!nameMatch) return@filter false
                }
                // These counts decide the filter. Example: an app with one enabled and one
                // disabled rule passes LIMITED but not DISABLED; an app whose rules are all
                // disabled passes DISABLED only; FREE needs no rules at all. FROZEN ignores rules
                // and checks only the disallowed flag, so an app can appear under both FROZEN and
                // LIMITED.
                val enabledCount = app.rules.count { it.isEnabled }
                val disabledCount = app.rules.count { !it.isEnabled }
                when (filterType.value) {
                    AppFilter.ALL      -> true
                    AppFilter.LIMITED  -> enabledCount > 0
                    AppFilter.DISABLED -> enabledCount == 0 && disabledCount > 0
                    AppFilter.FREE     -> app.rules.isEmpty()
                    AppFilter.FROZEN   -> app.disallowed
                }
            }
        }

        Column(Modifier.fillMaxSize().background(colors.background, RectangleShape)) {
            SearchBar(colors)
            FilterBar(colors)
            // EmptyState takes weight 1 just like the list, keeping SelectionBar pinned to the
            // bottom; its message differs when non-blank search text is present.
            if (apps.isEmpty()) {
                EmptyState(colors, searchText.value.isNotBlank(), Modifier.weight(1f))
            } else {
                // The list fills the height left between the filter bar and the selection bar.
                LazyColumn(
                    Modifier.weight(1f).fillMaxWidth().background(colors.onBackground, RectangleShape)
                ) {
                    items(apps) { app -> AppRow(app, colors) }
                }
            }
            SelectionBar(colors)
        }

        // The rule sheet receives the unfiltered rules and apps, so it lists every rule regardless
        // of the current search or filter.
        if (isEditing.value) {
            BottomBar(allRules, allApps, colors)
        }

        // If the package is not in the reloaded list, no sheet is drawn, but detailPackage stays
        // set until back clears it.
        detailPackage.value?.let { pkg ->
            allApps.firstOrNull { it.packageName == pkg }?.let { app ->
                RuleDetails(app, allApps, colors)
            }
        }

        // Raised only by togglePackage when a locked package is tapped.
        if (systemAppWarning.value) {
            ConfirmDialog(colors)
        }
    }

    // ── 应用图标（异步加载） ────────

    @Composable
    fun AppIcon(app: AppItem, colors: AppsColors, size: androidx.compose.ui.unit.Dp) {
        // The package manager fallback below needs a context; the application context is used for
        // it.
        val context = LocalContext.current.applicationContext
        // Starts as null, so the letter placeholder shows first, and the loader restarts when the
        // icon string or the package changes. Decoding runs on the IO dispatcher: the stored Base64 bytes are
        // tried first, and when they do not decode to a bitmap the app's icon is requested from
        // the package manager instead. Any exception, such as bad Base64 or an unknown package, is
        // caught by runCatching and leaves the value null.
        val icon = produceState<ImageBitmap?>(null, app.icon, app.packageName) {
            value = null
            value = withContext(Dispatchers.IO) {
                runCatching {
                    val bytes = Base64.decode(app.icon, Base64.DEFAULT)
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
                        ?: context.packageManager.getApplicationIcon(app.packageName).toBitmap().asImageBitmap()
                }.getOrNull()
            }
        }
        // Corner radius is a quarter of the size, so 40dp icons get 10dp corners and every icon
        // size keeps the same proportions.
        val shape = RoundedCornerShape(size / 4)
        val loaded = icon.value
        if (loaded != null) {
            Image(
                loaded,
                app.label,
                Modifier.size(size).clip(shape).background(colors.detailSurface, RectangleShape)
            )
        } else {
            // Placeholder shows the first character of the trimmed label, uppercased; a label of
            // only spaces gives an empty box.
            Box(Modifier.size(size).background(colors.detailSurface, shape), contentAlignment = Alignment.Center) {
                Text(
                    text = app.label.trim().take(1).uppercase(Locale.ROOT),
                    color = colors.onBackgroundMuted,
                    fontSize = textSizeResource(R.dimen.sp_16),
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }

    /**
     * One list row with three tap targets: the check circle and the icon-plus-label area both
     * toggle the package, and the tag area on the right opens the rule details sheet. A thin
     * spacer below serves as the divider.
     */
    @Composable
    fun AppRow(app: AppItem, colors: AppsColors) {
        Column(Modifier.fillMaxWidth()) {
            Row(
                Modifier.fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.dp_3))
                    .heightIn(min = dimensionResource(R.dimen.dp_54)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Read from the shared set on each recomposition, so a toggle from either tap
                // target updates this row's circle.
                val selected = selectedPackages.value.contains(app.packageName)
                CheckCircle(
                    selected,
                    colors,
                    Modifier.width(dimensionResource(R.dimen.dp_50))
                        .height(dimensionResource(R.dimen.dp_54))
                        .noRippleClickable { togglePackage(app.packageName) }
                )
                Row(
                    Modifier.weight(1f)
                        .heightIn(min = dimensionResource(R.dimen.dp_54))
                        .noRippleClickable { togglePackage(app.packageName) }
                        .padding(vertical = dimensionResource(R.dimen.dp_10)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppIcon(app, colors, dimensionResource(R.dimen.dp_48))
                    Text(
                        text = app.label,
                        modifier = Modifier.weight(1f).padding(start = dimensionResource(R.dimen.dp_12)),
                        color = colors.onBackgroundVariant,
                        fontSize = textSizeResource(R.dimen.sp_16),
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                // Width is bounded by two dimensions so long tag text ellipsizes instead of
                // squeezing the label.
                Box(
                    Modifier.widthIn(min = dimensionResource(R.dimen.dp_56), max = dimensionResource(R.dimen.dp_160))
                        .height(dimensionResource(R.dimen.dp_54))
                        .noRippleClickable { detailPackage.value = app.packageName }
                        .padding(horizontal = dimensionResource(R.dimen.dp_10)),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    AppTags(app, colors)
                }
            }
            Spacer(
                Modifier.fillMaxWidth().height(dimensionResource(R.dimen.dp_0_5)).background(colors.outline, RectangleShape)
            )
        }
    }

    /**
     * Bottom bar with the selected count and the confirm button.
     */
    @Composable
    fun SelectionBar(colors: AppsColors) {
        Column(
            Modifier.fillMaxWidth()
                .background(colors.background, RectangleShape)
                .windowInsetsPadding(WindowInsets.navigationBars)
        ) {
            Spacer(
                Modifier.fillMaxWidth().height(dimensionResource(R.dimen.dp_1)).background(colors.outline, RectangleShape)
            )
            // The count comes straight from the selected set's size, formatted into a string
            // resource.
            Text(
                text = getString(R.string.sw_selected_count, selectedPackages.value.size),
                modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_16), top = dimensionResource(R.dimen.dp_8)),
                color = colors.onBackgroundMuted,
                fontSize = textSizeResource(R.dimen.sp_13)
            )
            // Confirm needs at least one package and isAllSelected false; tapping it opens the
            // rule sheet in both modes, while the pick-mode result is sent only through
            // handleBack.
            val enabled = selectedPackages.value.isNotEmpty() && !isAllSelected.value
            Button(
                onClick = { setEditing(true) },
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        dimensionResource(R.dimen.dp_16),
                        dimensionResource(R.dimen.dp_8),
                        dimensionResource(R.dimen.dp_16),
                        dimensionResource(R.dimen.dp_12)
                    )
                    .height(dimensionResource(R.dimen.dp_50)),
                enabled = enabled,
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.sheetScrim,
                    contentColor = colors.dividerColor,
                    disabledContainerColor = colors.sectionSurfaceOn,
                    disabledContentColor = colors.onBackgroundMuted
                )
            ) {
                Text(getString(android.R.string.ok))
            }
        }
    }

    /**
     * Bordered notice shown in the details sheet instead of rule summaries when the app has no
     * rules.
     */
    @Composable
    fun RulesHint(colors: AppsColors) {
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_14))
        Text(
            text = getString(R.string.sw_rules_hint),
            modifier = Modifier.fillMaxWidth()
                .background(colors.onBackground, shape)
                .border(dimensionResource(R.dimen.dp_1), colors.primary, shape)
                .padding(dimensionResource(R.dimen.dp_15)),
            color = colors.onBackgroundMuted,
            fontSize = textSizeResource(R.dimen.sp_14)
        )
    }

    /**
     * Details sheet for one app. It opens fully expanded, has no drag handle and ignores drag
     * gestures, so it closes only through the header's close button or the sheet's dismiss
     * request, both of which clear detailPackage. Each rule is shown by RuleSummary with the full
     * app list, so the icons of other apps in the same rule can be drawn.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun RuleDetails(app: AppItem, apps: List<AppItem>, colors: AppsColors) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { detailPackage.value = null },
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = dimensionResource(R.dimen.dp_24),
                topEnd = dimensionResource(R.dimen.dp_24)
            ),
            containerColor = colors.background,
            dragHandle = null
        ) {
            Column(Modifier.fillMaxWidth()) {
                SheetHeader(app.label, colors) { detailPackage.value = null }
                Column(
                    Modifier.fillMaxWidth().padding(dimensionResource(R.dimen.dp_16)),
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
                ) {
                    if (app.rules.isEmpty()) {
                        RulesHint(colors)
                    } else {
                        app.rules.forEach { RuleSummary(it, apps, colors) }
                    }
                }
            }
        }
    }

    /**
     * An explicit textRes wins; otherwise one message is chosen for an active search and another
     * for an empty list without a search.
     */
    @Composable
    fun EmptyState(colors: AppsColors, isSearching: Boolean, modifier: Modifier, textRes: Int? = null) {
        Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Text(
                text = getString(textRes ?: if (isSearching) R.string.sw_apps_search_empty else R.string.sw_apps_empty),
                modifier = Modifier.padding(dimensionResource(R.dimen.dp_20)),
                color = colors.onBackgroundMuted,
                fontSize = textSizeResource(R.dimen.sp_14),
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Horizontal chips, one per AppFilter value, each paired with its label string. The selected
     * chip swaps to the highlighted background and text colors; tapping one sets filterType, which
     * recomputes the list in Content.
     */
    @Composable
    fun FilterBar(colors: AppsColors) {
        val filters = listOf(
            AppFilter.ALL to R.string.sw_filter_all,
            AppFilter.LIMITED to R.string.sw_filter_limited,
            AppFilter.DISABLED to R.string.sw_filter_disabled,
            AppFilter.FREE to R.string.sw_filter_free,
            AppFilter.FROZEN to R.string.sw_filter_frozen,
        )
        Column(Modifier.fillMaxWidth().background(colors.onBackground, RectangleShape)) {
            LazyRow(
                Modifier.fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.dp_8), bottom = dimensionResource(R.dimen.dp_10)),
                contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.dp_16)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
            ) {
                items(filters) { (filter, label) ->
                    val selected = filterType.value == filter
                    Text(
                        text = getString(label),
                        modifier = Modifier.clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                            .background(if (selected) colors.onPrimary else colors.sectionSurfaceOff)
                            .noRippleClickable { filterType.value = filter }
                            .padding(
                                horizontal = dimensionResource(R.dimen.dp_11),
                                vertical = dimensionResource(R.dimen.dp_9)
                            ),
                        color = if (selected) colors.background else colors.onBackgroundMuted,
                        fontSize = textSizeResource(R.dimen.sp_12)
                    )
                }
            }
            Spacer(
                Modifier.fillMaxWidth().height(dimensionResource(R.dimen.dp_0_5)).background(colors.outline, RectangleShape)
            )
        }
    }

    /**
     * Selectable card that wraps RuleSummary with a check circle on the left; checked changes the
     * background and border. The whole card is clickable and forwards taps to onClick.
     */
    @Composable
    fun RuleOption(
        item: StrategyTable.TimeRangeRuleItem,
        apps: List<AppItem>,
        checked: Boolean,
        colors: AppsColors,
        onClick: () -> Unit
    ) {
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
        Row(
            Modifier.fillMaxWidth()
                .heightIn(min = dimensionResource(R.dimen.dp_180))
                .background(if (checked) colors.sectionSurfaceOff else colors.onBackground, shape)
                .border(dimensionResource(R.dimen.dp_1), if (checked) colors.onPrimary else colors.primary, shape)
                .noRippleClickable { onClick() }
                .padding(dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                Modifier.width(dimensionResource(R.dimen.dp_20)).padding(top = dimensionResource(R.dimen.dp_12)),
                contentAlignment = Alignment.TopCenter
            ) {
                CheckCircle(checked, colors, Modifier.size(dimensionResource(R.dimen.dp_20)))
            }
            Column(Modifier.weight(1f).padding(start = dimensionResource(R.dimen.dp_10))) {
                RuleSummary(item, apps, colors)
            }
        }
    }

    /**
     * Summary block for one rule: icon, name, week days and status on the first row, then a
     * one-line description, then the icons of the apps the rule covers.
     */
    @Composable
    fun RuleSummary(item: StrategyTable.TimeRangeRuleItem, apps: List<AppItem>, colors: AppsColors) {
        // Built on each recomposition so each package in the rule maps to its loaded AppItem with
        // one lookup.
        val appsByPackage = apps.associateBy { it.packageName }
        // Blank and repeated package names are dropped. A package missing from the loaded list
        // still gets a minimal AppItem whose label is the package name and that has no rules, so
        // the icon strip keeps one entry per package.
        val ruleApps = item.appPackageNames.filter { !it.isBlank() }.distinct().map { pkg ->
            appsByPackage[pkg] ?: AppItem(pkg, pkg, "", false, emptyList())
        }
        Column(Modifier.fillMaxWidth()) {
            Row(Modifier, verticalAlignment = Alignment.Top) {
                RuleIcon(item)
                Column(Modifier.weight(1f).padding(start = dimensionResource(R.dimen.dp_12))) {
                    // A blank tag name shows a default name string instead, the same rule AppTags
                    // applies.
                    var tagName = item.tagName
                    if (tagName.isBlank()) {
                        tagName = getString(R.string.sw_rule_unnamed)
                    }
                    Text(
                        text = tagName,
                        color = colors.onBackgroundVariant,
                        fontSize = textSizeResource(R.dimen.sp_16),
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        text = RuleFormatter.formatWeekDays(this@AllAppsActivity, item.weekDay),
                        modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_3)),
                        color = colors.onBackgroundMuted,
                        fontSize = textSizeResource(R.dimen.sp_12),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // Status text and its color follow isEnabled only.
                Text(
                    text = getString(if (item.isEnabled) R.string.sw_rule_on else R.string.sw_rule_off),
                    color = if (item.isEnabled) colors.onPrimary else colors.onBackgroundMuted,
                    fontSize = textSizeResource(R.dimen.sp_12),
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }
            // The description is chosen in order: disabled rules, then ruleType 3, then a composed
            // text. Types 0 and 1 add a duration part only when canUseSecond is positive; types 0
            // and 2 always add a usable-times part, with fallback text for an empty list. Parts
            // are joined with " | ". Example: type 0 with canUseSecond 3600 and two times gives
            // both parts, while type 1 with canUseSecond 0 yields none and falls back to the
            // disabled text.
            val summary = when {
                !item.isEnabled -> getString(R.string.sw_summary_disabled)
                item.ruleType == 3 -> getString(R.string.sw_summary_count)
                else -> {
                    val parts = ArrayList<String>()
                    if ((item.ruleType == 0 || item.ruleType == 1) && item.canUseSecond > 0) {
                        parts.add(getString(R.string.sw_summary_duration) + RuleFormatter.formatDuration(this@AllAppsActivity, item.canUseSecond))
                    }
                    if (item.ruleType == 0 || item.ruleType == 2) {
                        val usableTimes = item.usableTimes
                        val timesText = if (usableTimes.isEmpty()) {
                            getString(R.string.sw_no_time_ranges)
                        } else {
                            // Each time entry is rendered with toString and joined by a separator
                            // string resource.
                            usableTimes.joinToString(getString(R.string.sw_time_separator)) { it.toString() }
                        }
                        parts.add(getString(R.string.sw_summary_times) + timesText)
                    }
                    val joined = parts.joinToString(" | ")
                    if (joined.isBlank()) getString(R.string.sw_summary_disabled) else joined
                }
            }
            Text(
                text = summary,
                modifier = Modifier.fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.dp_60), top = dimensionResource(R.dimen.dp_11)),
                color = colors.onBackgroundMuted,
                fontSize = textSizeResource(R.dimen.sp_12),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The icon strip is left out when the rule names no non-blank package.
            if (ruleApps.isNotEmpty()) {
                LazyRow(
                    Modifier.fillMaxWidth()
                        .padding(start = dimensionResource(R.dimen.dp_60), top = dimensionResource(R.dimen.dp_9))
                        .height(dimensionResource(R.dimen.dp_20)),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6))
                ) {
                    items(ruleApps) { AppIcon(it, colors, dimensionResource(R.dimen.dp_20)) }
                }
            }
        }
    }

    /**
     * Two layers: a background tile whose color and image depend on weekendOnly, and a small white
     * badge in the bottom-end corner whose image and tint depend on ruleType.
     */
    @Composable
    fun RuleIcon(item: StrategyTable.TimeRangeRuleItem) {
        val weekDay = item.weekDay
        // 仅包含周六、周日（低 5 位为工作日）
        val weekendOnly = (weekDay and 0x7f) != 0 && (weekDay and 0x1f) == 0
        // ruleType 1, 2 and 3 get their own badge and tint; 0 and any other value share the
        // default.
        val iconRes = when (item.ruleType) {
            1 -> R.drawable.ic_rule_type_duration
            2 -> R.drawable.ic_rule_type_unavailable
            3 -> R.drawable.ic_rule_type_count
            else -> R.drawable.ic_rule_type_time_range
        }
        val iconColor = when (item.ruleType) {
            1 -> Color(4294286859L)
            2 -> Color(4279286145L)
            3 -> Color(4293870660L)
            else -> Color(4282090230L)
        }
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
        Box(Modifier.size(dimensionResource(R.dimen.dp_48)), contentAlignment = Alignment.Center) {
            Box(
                Modifier.fillMaxSize().background(Color(if (weekendOnly) 4294965473L else 4293128957L), shape),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painterResource(if (weekendOnly) R.drawable.ic_rule_weekend else R.drawable.ic_rule_weekday),
                    null,
                    Modifier.size(dimensionResource(R.dimen.dp_40)),
                    colorFilter = ColorFilter.tint(Color(if (!weekendOnly) 4280125695L else 4294286859L))
                )
            }
            Box(
                Modifier.align(Alignment.BottomEnd)
                    .size(dimensionResource(R.dimen.dp_24))
                    .shadow(dimensionResource(R.dimen.dp_2), CircleShape)
                    .background(Color.White, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painterResource(iconRes),
                    null,
                    Modifier.size(dimensionResource(R.dimen.dp_16)),
                    colorFilter = ColorFilter.tint(iconColor)
                )
            }
        }
    }

    /**
     * Rule sheet opened by the confirm button. It lists every loaded rule as a RuleOption, checked
     * when all selected packages already belong to that rule. Example: with {a, b} selected, a
     * rule for {a, b, c} is checked and a rule for {a} is not. With nothing selected, all returns
     * true, so every rule shows checked. Dismissing clears isEditing.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun BottomBar(
        allRules: List<StrategyTable.TimeRangeRuleItem>,
        allApps: List<AppItem>,
        colors: AppsColors
    ) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { setEditing(false) },
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = dimensionResource(R.dimen.dp_24),
                topEnd = dimensionResource(R.dimen.dp_24)
            ),
            containerColor = colors.background,
            dragHandle = null
        ) {
            Column(
                Modifier.fillMaxWidth().padding(dimensionResource(R.dimen.dp_16)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
            ) {
                allRules.forEach { rule ->
                    RuleOption(
                        rule,
                        allApps,
                        selectedPackages.value.all { it in rule.appPackageNames },
                        colors
                    ) {}
                }
            }
        }
    }

    /**
     * Bordered row with a search icon, a single-line text field and a clear button. The decoration
     * box draws only the inner field, so no placeholder text appears. Every keystroke writes
     * searchText, which re-filters the list in Content.
     */
    @Composable
    fun SearchBar(colors: AppsColors) {
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
        Row(
            Modifier.fillMaxWidth()
                .padding(
                    dimensionResource(R.dimen.dp_16),
                    dimensionResource(R.dimen.dp_10),
                    dimensionResource(R.dimen.dp_16),
                    dimensionResource(R.dimen.dp_10)
                )
                .height(dimensionResource(R.dimen.dp_48))
                .background(colors.onBackground, shape)
                .border(dimensionResource(R.dimen.dp_1), colors.primary, shape)
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(R.drawable.ic_search),
                null,
                Modifier.size(dimensionResource(R.dimen.dp_24)),
                colorFilter = ColorFilter.tint(colors.onBackgroundMuted)
            )
            BasicTextField(
                value = searchText.value,
                onValueChange = { searchText.value = it },
                modifier = Modifier.weight(1f).padding(horizontal = dimensionResource(R.dimen.dp_8)),
                textStyle = TextStyle(color = colors.onBackgroundVariant, fontSize = textSizeResource(R.dimen.sp_15)),
                singleLine = true,
                cursorBrush = SolidColor(colors.onPrimary),
                decorationBox = { innerTextField -> innerTextField() }
            )
            // The clear icon appears for any non-empty text, even spaces only, which Content
            // treats as no search after trimming; tapping it resets the text to empty.
            if (searchText.value.isNotEmpty()) {
                Image(
                    painterResource(R.drawable.ic_search_clear),
                    getString(R.string.word_clear),
                    Modifier.size(dimensionResource(R.dimen.dp_24)).noRippleClickable { searchText.value = "" },
                    colorFilter = ColorFilter.tint(colors.onBackgroundMuted)
                )
            }
        }
    }

    /**
     * Round check mark used by rows and rule options. The modifier passed in sets the tap area and
     * outer size, while the circle keeps a fixed size centred inside. When checked, the circle is
     * filled and outlined with the accent color and shows the tick image.
     */
    @Composable
    fun CheckCircle(checked: Boolean, colors: AppsColors, modifier: Modifier) {
        Box(modifier, contentAlignment = Alignment.Center) {
            Box(
                Modifier.size(dimensionResource(R.dimen.dp_20))
                    .background(if (checked) colors.onPrimary else colors.onBackground, CircleShape)
                    .border(
                        dimensionResource(R.dimen.dp_2),
                        if (checked) colors.onPrimary else colors.outline,
                        CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                if (checked) {
                    Image(
                        painterResource(R.drawable.ic_check_tick),
                        null,
                        Modifier.size(dimensionResource(R.dimen.dp_13))
                    )
                }
            }
        }
    }

    /**
     * Header for bottom sheets: a one-line title that ellipsizes, a round close button that calls
     * onClose, and a divider below.
     */
    @Composable
    fun SheetHeader(title: String, colors: AppsColors, onClose: () -> Unit) {
        Column(Modifier.fillMaxWidth()) {
            Row(
                Modifier.fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_60))
                    .padding(start = dimensionResource(R.dimen.dp_18), end = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = colors.onBackgroundVariant,
                    fontSize = textSizeResource(R.dimen.sp_17),
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Box(
                    Modifier.size(dimensionResource(R.dimen.dp_26))
                        .background(colors.detailSurface, CircleShape)
                        .noRippleClickable { onClose() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painterResource(R.drawable.ic_search_clear),
                        getString(R.string.word_clear),
                        Modifier.size(dimensionResource(R.dimen.dp_24)),
                        colorFilter = ColorFilter.tint(colors.onBackgroundMuted)
                    )
                }
            }
            Spacer(
                Modifier.fillMaxWidth().height(dimensionResource(R.dimen.dp_0_5)).background(colors.outline, RectangleShape)
            )
        }
    }

    /**
     * Shared pill style for the labels in AppTags; callers choose the text and background colors.
     */
    @Composable
    fun Tag(text: String, textColor: Color, background: Color) {
        Text(
            text = text,
            modifier = Modifier.background(background, RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                .padding(horizontal = dimensionResource(R.dimen.dp_11), vertical = dimensionResource(R.dimen.dp_9)),
            color = textColor,
            fontSize = textSizeResource(R.dimen.sp_12),
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * Stacks up to two tags at the right of a row. A disallowed app always gets its tag first.
     * Exactly one rule tag follows: a count when more than one rule is enabled, the rule's name
     * when exactly one is, the disabled label when rules exist but none are enabled, or a no-rule
     * label when the app has none. Example: two enabled rules and one disabled rule show the count
     * tag with 2.
     */
    @Composable
    fun AppTags(app: AppItem, colors: AppsColors) {
        Column(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
            horizontalAlignment = Alignment.End
        ) {
            if (app.disallowed) {
                Tag(getString(R.string.sw_tag_disallowed), colors.statusActive, colors.destructiveBg)
            }
            val enabledRules = app.rules.filter { it.isEnabled }
            val disabledRules = app.rules.filter { !it.isEnabled }
            if (enabledRules.size > 1) {
                Tag(getString(R.string.sw_rules_count, enabledRules.size), Color(4286336511L), colors.detailHeader)
            } else if (enabledRules.size == 1) {
                var tagName = enabledRules.first().tagName
                if (tagName.isBlank()) {
                    tagName = getString(R.string.sw_rule_unnamed)
                }
                Tag(tagName, colors.onPrimary, colors.dialogSurface)
            } else if (disabledRules.isNotEmpty()) {
                // Uses the same string resource as the DISABLED filter chip, so the tag matches
                // the filter that shows this app.
                Tag(getString(R.string.sw_filter_disabled), colors.statusInactive, colors.destructiveAccent)
            } else {
                Tag(getString(R.string.sw_tag_no_rule), colors.onBackgroundMuted, colors.detailSurface)
            }
        }
    }

    /**
     * Warning shown after a locked package is tapped. Both the OK button and dismissal clear
     * systemAppWarning, so the next such tap shows it again. It has a title and a button but an
     * empty body.
     */
    @Composable
    fun ConfirmDialog(colors: AppsColors) {
        AlertDialog(
            onDismissRequest = { systemAppWarning.value = false },
            confirmButton = {
                TextButton(onClick = { systemAppWarning.value = false }) {
                    Text(getString(android.R.string.ok))
                }
            },
            title = {
                Text(getString(android.R.string.dialog_alert_title), color = colors.onBackgroundVariant)
            },
            text = {},
            containerColor = colors.onBackground
        )
    }

    /**
     * Holds the locked package set that togglePackage checks and the click modifier shared by the
     * composables here.
     */
    companion object {
        // 这些应用不允许被选中或取消，点击时弹出提示
        val LOCKED_PACKAGES: Set<String> = setOf(
            "com.apple.Preferences",
            "com.briteto.p4bu",
            "com.yqjc.child",
            "com.apple.mobilephone",
            "com.apple.AppStore"
        )

        /**
         * Click modifier without the ripple indication. The interaction source is remembered, so
         * it must be called inside composition, and it stays the same across recompositions of the
         * caller.
         */
        @Composable
        fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier {
            val interactionSource = remember { MutableInteractionSource() }
            return clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
        }
    }
}
