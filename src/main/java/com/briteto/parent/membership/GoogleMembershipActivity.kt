/*
 * Shows the membership purchase screen as Compose content inside a view-based activity, or opens a
 * web page instead when the cache reports that in-app billing is off. All UI reads one
 * MutableState<MembershipUiState> through currentState() and writes it through updateState(), so
 * each copy-and-replace triggers recomposition of every composable that read it. The state is
 * seeded from MembershipCache in init, then refreshed by applyCachedMembership whenever user info
 * or member status LiveData fires or the title's right text is tapped. onPlansLoaded fills in
 * plans and the selection. MembershipScreen derives theme colors and stacks status, banner pager,
 * plan cards, features and notes in a LazyColumn, with a bottom bar and two modal dialogs driven
 * by state flags.
 */
package com.briteto.parent.membership

import account.MemberStatusManager
import account.UserManager
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.DragInteraction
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.lifecycleScope
import billing.GoogleBillingManager
import billing.MembershipCache
import billing.MembershipColors
import billing.MembershipFeature
import billing.MembershipPlan
import billing.MembershipUiState
import billing.PlanPricing
import billing.PromoBanner
import com.briteto.parent.databinding.ActivityGoogleMembershipBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkwebview.MKWebViewActivity
import java.math.BigDecimal
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import systembar.NavigationBarHelper
import dimens.textSizeResource
import statusbar.StatusBarUtil
import theme.ThemeUtils
import titlebar.setupTitleBar
import kotlinx.coroutines.sync.Mutex
import viewbinding.ViewBindingDelegate
import config.WebPageOptions
import web.WebUrls

/**
 * The activity owns all screen state itself rather than in a view model, so the state lives and
 * dies with this instance and is rebuilt from the shared cache each time the activity is created.
 */
class GoogleMembershipActivity : BaseActivity(2131492935) {

    /**
     * Resolved lazily by the delegate from the activity's layout; initView uses it for the title
     * bar and the ComposeView host.
     */
    val binding: ActivityGoogleMembershipBinding by ViewBindingDelegate(ActivityGoogleMembershipBinding::class.java, this)
    val lock = Mutex()
    /**
     * Single source of truth for the screen: composables read it only through currentState(), so
     * Compose tracks those reads and recomposes when updateState assigns a new value.
     */
    val state: MutableState<MembershipUiState>
    /**
     * Holds the coroutine launched at the end of initView so that a repeated initView and
     * onDestroy can cancel it.
     */
    var timerJob: Job? = null

    /**
     * Set to true from the cache whenever a stored tag is present, in init and again in
     * applyCachedMembership; neither place resets it to false.
     */
    var hasPendingPurchase: Boolean

    /**
     * Runs before initView, reading the companion cache so the first frame already shows the
     * cached tag and expiry timestamp with an empty plan list instead of blank values.
     */
    init {
        val snapshot = membershipCache.read()
        state = mutableStateOf(
            MembershipUiState(true, "", emptyList(), "", snapshot.tag, snapshot.expiryTimestamp, false, false)
        )
        hasPendingPurchase = snapshot.hasTag
    }

    override fun initView() {
        // When billing is disabled the screen is replaced by the membership web page and the
        // activity finishes, returning before any binding, observer or coroutine is set up.
        if (!membershipCache.isGoogleBillingEnabled()) {
            MKWebViewActivity.start(
                this,
                WebUrls.membershipUrl(),
                WebPageOptions.DEFAULT
            ) { }
            finish()
            return
        }

        // Applying the cache before setContent means the first composition already sees any tag or
        // expiry stored since init ran.
        applyCachedMembership()

        binding.commonTitle.setTitle(getString(2131821521))
        binding.commonTitle.setRightText(getString(2131821499))
        binding.commonTitle.setOnBackClickListener { onBackPressed() }
        // Tapping the right-hand title text only re-reads the local cache; it does not fetch plans
        // again.
        binding.commonTitle.setOnRightTextClickListener { applyCachedMembership() }
        setupTitleBar(binding.commonTitle)

        binding.composeView.setContent {
            MembershipScreen()
        }

        // Both observers re-apply the cache on every emission, and since observe is bound to this
        // activity they stop at destroy; LiveData also delivers the current value on start, so
        // each fires at least once when a value is present.
        UserManager.instance.userInfoLiveData.observe(this) { applyCachedMembership() }
        MemberStatusManager.instance.statusLiveData.observe(this) { applyCachedMembership() }

        // Cancelling first prevents two plan-loading coroutines from racing if initView runs more
        // than once.
        timerJob?.cancel()

        val usersValue = currentState()

        val model = UserManager.instance.getUserInfo()
        // Uses the later of the two account expiry timestamps, e.g. 1000 and 2000 gives 2000; with
        // no user info it keeps the expiry already in state.
        val serverTimestamp =
            model?.let { maxOf(it.expiryTimestamp, it.seniorExpiryTimestamp) } ?: currentState().expiryTimestamp

        // Shows the loading state and clears any old message before plans are applied, so the
        // processing or empty text never lingers from an earlier pass.
        updateState(usersValue.copy(isLoading = true, message = "", expiryTimestamp = serverTimestamp))

        // Loads the plans and their prices from Play; with none (no Play, or a failed query) the
        // empty branch turns loading off and sets the no-plans message.
        timerJob = lifecycleScope.launch {
            onPlansLoaded(currentState().currentTag, GoogleBillingManager.instance.loadPlans(this@GoogleMembershipActivity))
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume because another screen may have changed the status bar style;
        // the night-mode flag decides the icon contrast.
        StatusBarUtil.setStatusBar(
            this,
            true,
            false,
            AppSettingMgr.getInstance().isNighModel(),
            ThemeUtils.getColor(this, 2130969433)
        )
        // The navigation bar is made transparent and, from Android 10 on, contrast enforcement is
        // turned off so the bar does not draw a scrim; BottomBar adds the bar's inset height to
        // stay above it.
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            NavigationBarHelper.disableContrast(window)
    }

    /**
     * Cancels the plan-loading job before the base class tears down the lifecycle.
     */
    override fun onDestroy() {
        timerJob?.cancel()
        super.onDestroy()
    }

    @Composable
    fun MembershipScreen() {
        // Colors are resolved from theme attributes on each recomposition, so a theme change is
        // picked up on the next recomposition.
        val background = Color(ThemeUtils.getColor(this, 2130969433))
        val textPrimary = Color(ThemeUtils.getColor(this, 2130969309))
        val secondColor = Color(ThemeUtils.getColor(this, 2130970033))
        val accent = Color(ThemeUtils.getColor(this, 2130969699))
        // A dark background switches the fixed tint colors to their dark variants
        val isDark = background.luminance() < 0.25f
        // Eight colors come from theme attributes and the last five are fixed pairs chosen by
        // isDark; MembershipColors takes them positionally, so changing the order here changes
        // which role each color fills.
        val colors = MembershipColors(
            background,
            textPrimary,
            secondColor,
            Color(ThemeUtils.getColor(this, 2130970034)),
            accent,
            Color(ThemeUtils.getColor(this, 2130969435)),
            Color(ThemeUtils.getColor(this, 2130969434)),
            Color(ThemeUtils.getColor(this, 2130968891)),
            Color(if (isDark) 0xFF18355B else 0xFFEAF3FF),
            Color(if (isDark) 0xFF244B7D else 0xFFD5E7FF),
            Color(if (isDark) 0xFFF4F8FF else 0xFF173B6C),
            Color(if (isDark) 0xFF172C46 else 0xFFF1F7FF),
            Color(if (isDark) 0xFF203B5B else 0xFFE5F0FF)
        )

        // The dialogs are drawn after the content inside the same Box, and each appears only while
        // its flag in state is true.
        Box(modifier = Modifier.fillMaxSize().background(background)) {
            MembershipContent(colors)
            // Reading the flags through currentState() makes this composable recompose when either
            // flag flips.
            if (currentState().showProcessingDialog) {
                ProcessingDialog(colors)
            }
            if (currentState().showSuccessDialog) {
                SuccessDialog(colors)
            }
        }
    }

    @Composable
    fun MembershipContent(colors: MembershipColors) {
        // Falls back to the first plan when no plan matches the stored product id, and yields null
        // when the plan list is empty, in which case BottomBar shows no plan name.
        val selectedPlan = currentState().plans.firstOrNull {
            it.details.productId == currentState().selectedProductId
        } ?: currentState().plans.firstOrNull()

        Box(modifier = Modifier.fillMaxSize()) {
            // Bottom content padding keeps the last rows scrollable above the BottomBar, which is
            // overlaid on the list inside the same Box rather than placed below it.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = dimensionResource(2131165602)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(2131165374))
            ) {
                item {
                    MembershipStatus(colors)
                }
                // Each card compares its product id with the selected one, so exactly one card is
                // highlighted when the ids are unique and none when the selected id matches no
                // plan.
                items(currentState().plans) { plan ->
                    Box(modifier = Modifier.padding(horizontal = dimensionResource(2131165420))) {
                        PlanCard(
                            plan,
                            plan.details.productId == currentState().selectedProductId,
                            colors
                        ) {
                            // Selecting a card only updates selectedProductId in state; it starts
                            // no purchase.
                            updateState(currentState().copy(selectedProductId = plan.details.productId))
                        }
                    }
                }
                item {
                    FeatureList(colors)
                }
                item {
                    SubscriptionNotes(colors)
                }
            }

            // Aligned to the bottom of the Box so it floats over the LazyColumn rather than taking
            // space in it.
            BottomBar(selectedPlan, colors, Modifier.align(Alignment.BottomCenter))
        }
    }

    @Composable
    fun ProcessingDialog(colors: MembershipColors) {
        // The empty dismiss handler and empty confirm button make this dialog modal: back presses
        // and outside taps do nothing, so only clearing showProcessingDialog in state removes it.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {},
            title = {
                Text(text = currentState().message, color = colors.textPrimary)
            },
            text = {
                CircularProgressIndicator(color = colors.accent)
            },
            shape = RoundedCornerShape(dimensionResource(2131165715)),
            containerColor = colors.surface
        )
    }

    @Composable
    fun SuccessDialog(colors: MembershipColors) {
        // Also ignores dismiss requests, so the OK button, which clears showSuccessDialog, is the
        // only way to close it; the title uses the current tag and the body uses the state
        // message.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(onClick = { updateState(currentState().copy(showSuccessDialog = false)) }) {
                    Text(text = getString(android.R.string.ok))
                }
            },
            icon = {
                Icon(imageVector = Icons.Filled.CheckCircle, contentDescription = null, tint = colors.accent)
            },
            title = {
                Text(text = planName(currentState().currentTag), color = colors.textPrimary)
            },
            text = {
                Text(text = currentState().message, color = colors.textSecondary)
            },
            shape = RoundedCornerShape(dimensionResource(2131165715)),
            containerColor = colors.surface
        )
    }

    @Composable
    fun MembershipStatus(colors: MembershipColors) {
        // The current time is read once per composition, so the status does not change at the
        // expiry moment until something triggers recomposition.
        val currentTime = System.currentTimeMillis()
        val isActive = currentState().expiryTimestamp > currentTime
        val tagBlank = currentState().currentTag.isBlank()

        var expiryInfo = ""
        val statusText: String
        // Branch order matters: an active tag wins; otherwise an expired timestamp wins; only an
        // active timestamp with a blank tag reaches the date branches. For example, a blank tag
        // with two days left takes the third branch, because two days is under the three-day
        // limit.
        if (!tagBlank && isActive) {
            statusText = getString(2131821484, planName(currentState().currentTag))
        } else if (!isActive) {
            statusText = getString(2131821488)
            expiryInfo = getString(2131821487)
        } else if (currentState().expiryTimestamp - currentTime < TimeUnit.DAYS.toMillis(3)) {
            statusText = getString(2131821489)
            expiryInfo = getString(
                2131821523,
                SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date(currentState().expiryTimestamp))
            )
        } else {
            // With more than three days left the date becomes the headline itself and expiryInfo
            // stays empty, so the second Text is skipped.
            statusText = getString(
                2131821523,
                SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date(currentState().expiryTimestamp))
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(2131165420),
                    top = dimensionResource(2131165442),
                    end = dimensionResource(2131165420),
                    bottom = dimensionResource(2131165655)
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = statusText,
                color = colors.textPrimary,
                fontSize = textSizeResource(2131166505),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = textSizeResource(2131166511)
            )

            // The secondary line is only composed when one of the inactive or near-expiry branches
            // filled expiryInfo.
            if (!expiryInfo.isBlank()) {
                Text(
                    text = expiryInfo,
                    modifier = Modifier.padding(top = dimensionResource(2131165689)),
                    color = colors.textSecondary,
                    fontSize = textSizeResource(2131166498),
                    textAlign = TextAlign.Center,
                    lineHeight = textSizeResource(2131166503)
                )
            }

            BannerPager(colors)
        }
    }

    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    fun BannerPager(colors: MembershipColors) {
        // The list is rebuilt on each recomposition; its size drives the page count, the dots and
        // the auto-scroll key.
        val banners = listOf(
            PromoBanner(2131231007, getString(2131821493)),
            PromoBanner(2131231006, getString(2131821495)),
            PromoBanner(2131231005, getString(2131821494))
        )
        val size = banners.size
        // Start in the middle of a very long page range so the banners can loop both ways
        val initialPage = if (size <= 1) 0 else 1073741823 - 1073741823 % size
        // With one or no banner the pager has exactly that many pages and does not loop; otherwise
        // it gets Int.MAX_VALUE virtual pages mapped back onto the banners by modulo.
        val pagerState = rememberPagerState(initialPage = initialPage) {
            if (banners.size <= 1) banners.size else Int.MAX_VALUE
        }
        val interactionSource = pagerState.interactionSource
        // Tracks whether the user is dragging, so auto-scroll can pause during a swipe and resume
        // after it.
        val isDragged = remember { mutableStateOf(false) }
        // Keyed on the pager's interaction source, so the collector is restarted only if the pager
        // state itself changes.
        LaunchedEffect(interactionSource) {
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is DragInteraction.Start -> isDragged.value = true
                    is DragInteraction.Stop, is DragInteraction.Cancel -> isDragged.value = false
                }
            }
        }
        // floorMod keeps the index in 0 until size even for negative input; with the initial page
        // 1073741823 and three banners, 1073741823 % 3 is 0, so the first banner is shown and its
        // dot is active.
        val currentIndex = if (banners.size <= 0) 0 else Math.floorMod(pagerState.currentPage, banners.size)
        // Because isDragged is a key, starting a drag cancels this loop and ending it restarts the
        // loop with a fresh three-second wait, so the pager never jumps right after a swipe.
        LaunchedEffect(isDragged.value, pagerState, banners.size) {
            if (isDragged.value || banners.size <= 1) return@LaunchedEffect
            while (true) {
                delay(3000)
                // Advances one virtual page forward; with Int.MAX_VALUE pages starting from the
                // middle, the end is not reached in practice.
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(2131165374)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each virtual page is mapped back to a banner by page % size, matching the floorMod
            // used for the caption and dots.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(2131165375))
            ) { page ->
                Image(
                    painter = painterResource(banners[page % banners.size].imageRes),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }

            // The caption follows currentPage, which settles on the nearest page during a swipe,
            // so it can change before the swipe animation finishes.
            Text(
                text = banners[currentIndex].text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = dimensionResource(2131165420), end = dimensionResource(2131165420)),
                color = colors.textSecondary,
                fontSize = textSizeResource(2131166500),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = textSizeResource(2131166505),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            Spacer(modifier = Modifier.height(dimensionResource(2131165715)))

            Row(
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(2131165715)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The active dot is drawn wider and in the secondary text color, the others use
                // the outline color, all at the same height with circular ends.
                for (index in banners.indices) {
                    Box(
                        modifier = Modifier
                            .width(dimensionResource(if (index == currentIndex) 2131165511 else 2131165715))
                            .height(dimensionResource(2131165715))
                            .background(
                                if (index == currentIndex) colors.textSecondary else colors.outline,
                                CircleShape
                            )
                    )
                }
            }
        }
    }

    @Composable
    fun FeatureList(colors: MembershipColors) {
        // Order here is display order; each entry pairs a localized title with the glyph shown in
        // the badge to its left.
        val features = listOf(
            MembershipFeature(getString(2131821479), "\ud83d\udda5\ufe0f"),
            MembershipFeature(getString(2131821474), "\ud83d\udcf7"),
            MembershipFeature(getString(2131821480), "\u23f1\ufe0f"),
            MembershipFeature(getString(2131821472), "\ud83d\udcf1"),
            MembershipFeature(getString(2131821476), "\ud83d\udccd"),
            MembershipFeature(getString(2131821611), "\ud83c\udf10"),
            MembershipFeature(getString(2131821471), "\ud83c\udfa7"),
            MembershipFeature(getString(2131821478), "\ud83d\udcf8"),
            MembershipFeature(getString(2131821477), "\ud83d\udd14"),
            MembershipFeature(getString(2131821481), "\ud83c\udf93"),
            MembershipFeature(getString(2131821482), "\ud83d\udee1\ufe0f"),
            MembershipFeature(getString(2131821473), "\ud83d\udcde"),
            MembershipFeature(getString(2131821475), "\ud83d\uddfa\ufe0f")
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(2131165420))
                .background(colors.surface, RoundedCornerShape(dimensionResource(2131165715)))
                .border(
                    dimensionResource(2131165350),
                    colors.outline,
                    RoundedCornerShape(dimensionResource(2131165715))
                )
                .padding(dimensionResource(2131165374))
        ) {
            Text(
                text = getString(2131821498),
                modifier = Modifier.padding(bottom = dimensionResource(2131165689)),
                color = colors.textPrimary,
                fontSize = textSizeResource(2131166501),
                fontWeight = FontWeight.Bold
            )

            // A divider goes before every row except the first, so dividers appear only between
            // rows and never above the first or below the last.
            features.forEachIndexed { index, feature ->
                if (index > 0) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = dimensionResource(2131165645)),
                        thickness = dimensionResource(2131165350),
                        color = colors.outline.copy(alpha = 0.55F)
                    )
                }
                FeatureRow(feature, colors)
            }
        }
    }

    @Composable
    fun FeatureRow(feature: MembershipFeature, colors: MembershipColors) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = dimensionResource(2131165680))
                .padding(vertical = dimensionResource(2131165351)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(dimensionResource(2131165555))
                    .background(colors.tagBackground, RoundedCornerShape(dimensionResource(2131165715))),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = feature.emoji,
                    fontSize = textSizeResource(2131166500)
                )
            }

            Text(
                text = feature.title,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = dimensionResource(2131165715)),
                color = colors.textPrimary,
                fontSize = textSizeResource(2131166499),
                fontWeight = FontWeight.Bold,
                lineHeight = textSizeResource(2131166503)
            )

            // The check badge uses a fixed green and white icon, independent of theme, so it looks
            // the same in light and dark mode.
            Box(
                modifier = Modifier
                    .size(dimensionResource(2131165467))
                    .background(Color(0xFF22C55E), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(2131165398)),
                    tint = Color.White
                )
            }
        }
    }

    @Composable
    fun PlanCard(
        plan: MembershipPlan,
        isSelected: Boolean,
        colors: MembershipColors,
        onClick: () -> Unit,
    ) {
        val planDetails = plan.details
        val planInfo = plan.product
        val accent = colors.accent

        // The MonthPlus plan is the reference for the discount; with no MonthPlus plan, or a zero
        // or negative MonthPlus price, discountPercent stays 0 and no badge is drawn.
        val monthPlusPlan = currentState().plans.firstOrNull { it.product.tags == "MonthPlus" }
        var discountPercent = 0
        if (monthPlusPlan != null && planInfo.tags != "MonthPlus") {
            val monthPlusPrice = monthPlusPlan.details.priceAmountMicros
            if (monthPlusPrice > 0L) {
                val monthlyPrice = PlanPricing.monthlyPriceMicros(planDetails.priceAmountMicros, planInfo.tags)
                // The discount compares this plan's per-month equivalent with the MonthPlus price
                // and rounds down; for example 20,000,000 against 30,000,000 micros gives (1 −
                // 0.667) × 100 = 33.3, floored to 33. A dearer plan would go negative, which the
                // next check clamps to 0.
                discountPercent = floor((1.0 - monthlyPrice.toDouble() / monthPlusPrice) * 100.0).toInt()
                if (discountPercent < 0) {
                    discountPercent = 0
                }
            }
        }

        val introPrice = planDetails.introPriceMicros
        // The current-plan chip needs both an unexpired timestamp and an exact tag match, so an
        // expired membership marks no card as current.
        val isCurrentPlan = currentState().expiryTimestamp > System.currentTimeMillis() &&
                currentState().currentTag == planInfo.tags
        val textColor = if (isSelected) accent else colors.textPrimary

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(2131165710))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(dimensionResource(2131165715)))
                    .background(colors.surface)
                    .border(
                        dimensionResource(if (isSelected) 2131165466 else 2131165350),
                        if (isSelected) accent else colors.outline,
                        RoundedCornerShape(dimensionResource(2131165715))
                    )
                    .clickable(onClick = onClick)
                    .padding(
                        horizontal = dimensionResource(2131165374),
                        vertical = dimensionResource(2131165655)
                    ),
                verticalArrangement = Arrangement.Center
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = planName(planInfo.tags),
                        color = textColor,
                        fontSize = textSizeResource(2131166501),
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    if (isCurrentPlan) {
                        Text(
                            text = getString(2131821483),
                            modifier = Modifier
                                .padding(start = dimensionResource(2131165715))
                                .background(colors.tagBackground, CircleShape)
                                .padding(
                                    horizontal = dimensionResource(2131165702),
                                    vertical = dimensionResource(2131165466)
                                ),
                            color = colors.accent,
                            fontSize = textSizeResource(2131166496),
                            lineHeight = textSizeResource(2131166499)
                        )
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(2131165689)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The code is upper-cased with Locale.ROOT so the lookup below does not depend
                    // on the device locale.
                    val currencyCode = planDetails.currencyCode.uppercase(Locale.ROOT)
                    // Known codes map to fixed symbols; several share a glyph, such as CNY and
                    // JPY, and an unknown code yields an empty string, which sends it to the
                    // fallback below.
                    var symbol = when (currencyCode) {
                        "AUD" -> "A$"
                        "BRL" -> "R$"
                        "CAD" -> "C$"
                        "CHF" -> "CHF"
                        "CNY" -> "\u00a5"
                        "EUR" -> "\u20ac"
                        "GBP" -> "\u00a3"
                        "HKD" -> "HK$"
                        "IDR" -> "Rp"
                        "INR" -> "\u20b9"
                        "JPY" -> "\u00a5"
                        "KRW" -> "\u20a9"
                        "MYR" -> "RM"
                        "NZD" -> "NZ$"
                        "RUB" -> "\u20bd"
                        "SGD" -> "S$"
                        "THB" -> "\u0e3f"
                        "TWD" -> "NT$"
                        "USD" -> "$"
                        else -> ""
                    }
                    if (symbol.isBlank()) {
                        // Fall back to the prefix of the store's formatted price, then to the JDK symbol
                        var formattedPrice = planDetails.formattedPrice
                        // A positive intro price switches the source string to the intro formatted
                        // price when that is non-blank; a null or zero intro price keeps the
                        // regular formatted price.
                        if (introPrice != null && introPrice > 0L) {
                            val introFormatted = planDetails.introFormattedPrice
                            if (!introFormatted.isBlank()) {
                                formattedPrice = introFormatted
                            }
                        }
                        // Takes everything before the first digit as the symbol, e.g. "kr 49.00"
                        // gives index 3 and prefix "kr"; a price starting with a digit, or
                        // containing none, leaves the prefix empty.
                        val digitIndex = formattedPrice.indexOfFirst { Character.isDigit(it) }
                        var prefix = ""
                        if (digitIndex > 0) {
                            prefix = formattedPrice.substring(0, digitIndex).trim()
                        }
                        symbol = if (!prefix.isBlank()) {
                            prefix
                        } else {
                            // Currency.getInstance throws for a code it does not know; runCatching
                            // turns that into the raw code, so the price is then shown with the
                            // code as its prefix.
                            runCatching { Currency.getInstance(currencyCode).symbol }.getOrDefault(currencyCode)
                        }
                    }

                    // The symbol is always prepended to the regular price micros, even when an
                    // intro string supplied the symbol; e.g. "$" + formatMicros(4990000) gives
                    // "$4.99".
                    val formattedPrice = symbol + formatMicros(planDetails.priceAmountMicros)
                    // Any tag other than YearPlus or SeasonPlus, including MonthPlus, gets the
                    // default period label.
                    val durationText = when (planInfo.tags) {
                        "YearPlus" -> getString(2131821513)
                        "SeasonPlus" -> getString(2131821512)
                        else -> getString(2131821511)
                    }

                    Text(
                        text = getString(2131821514, formattedPrice, durationText),
                        modifier = Modifier.weight(1f),
                        color = textColor,
                        fontSize = textSizeResource(2131166502),
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    val monthlyPrice = PlanPricing.monthlyPriceMicros(planDetails.priceAmountMicros, planInfo.tags)
                    // The MonthPlus plan shows its monthly amount with formatMicros, trimming
                    // trailing zeros, while other plans always show one decimal place.
                    val monthlyText = if (planInfo.tags == "MonthPlus") {
                        formatMicros(monthlyPrice)
                    } else {
                        // Locale.US fixes the decimal separator to a dot; for example 8,325,000
                        // micros gives 8.325, shown as "8.3".
                        String.format(Locale.US, "%.1f", monthlyPrice / 1E06)
                    }

                    Text(
                        text = getString(2131821500, monthlyText),
                        modifier = Modifier.padding(start = dimensionResource(2131165351)),
                        color = textColor,
                        fontSize = textSizeResource(2131166502),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // The trial badge needs an intro price of exactly zero, not null, and only the
                // YearPlus and MonthPlus tags show it, each with its own label.
                if (introPrice != null && introPrice == 0L &&
                    (planInfo.tags == "YearPlus" || planInfo.tags == "MonthPlus")
                ) {
                    Text(
                        text = if (planInfo.tags == "YearPlus")
                            getString(2131821524)
                        else getString(2131821490),
                        modifier = Modifier
                            .padding(top = dimensionResource(2131165466))
                            .background(colors.tagBackground, CircleShape)
                            .padding(horizontal = dimensionResource(2131165702)),
                        color = colors.accent,
                        fontSize = textSizeResource(2131166495),
                        lineHeight = textSizeResource(2131166499),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            // The badge sits at the top end of the outer Box and a negative y offset lifts it over
            // the card's border; MonthPlus is excluded again even though its discount was never
            // computed.
            if (discountPercent > 0 && planInfo.tags != "MonthPlus") {
                // White text on the accent color is fixed, so the badge keeps the same contrast in
                // light and dark themes.
                Text(
                    text = getString(2131821518, discountPercent),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(end = dimensionResource(2131165579))
                        .offset(y = -dimensionResource(2131165702))
                        .background(accent, CircleShape)
                        .padding(horizontal = dimensionResource(2131165702)),
                    color = Color.White,
                    fontSize = textSizeResource(2131166495),
                    lineHeight = textSizeResource(2131166503),
                    maxLines = 1
                )
            }
        }
    }

    @Composable
    fun SubscriptionNotes(colors: MembershipColors) {
        val notes = listOf(
            getString(2131821505),
            getString(2131821503),
            getString(2131821506),
            getString(2131821504)
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(2131165467),
                    vertical = dimensionResource(2131165655)
                ),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(2131165689))
        ) {
            // Each note is a bullet Text beside a padded Text, so wrapped lines stay aligned under
            // the note text rather than under the bullet.
            for (note in notes) {
                Row {
                    Text(
                        text = "\u2022",
                        color = colors.textSecondary,
                        fontSize = textSizeResource(2131166498)
                    )
                    Text(
                        text = note,
                        modifier = Modifier.padding(start = dimensionResource(2131165689)),
                        color = colors.textSecondary,
                        fontSize = textSizeResource(2131166498),
                        lineHeight = textSizeResource(2131166502)
                    )
                }
            }
        }
    }

    @Composable
    fun BottomBar(plan: MembershipPlan?, colors: MembershipColors, modifier: Modifier) {
        // The bottom navigation-bar inset is converted to dp so it can be added to the bar's fixed
        // height, keeping the content clear of the transparent navigation bar set in onResume.
        val navigationBarHeight = with(LocalDensity.current) {
            WindowInsets.navigationBars.getBottom(this).toDp()
        }
        val shape = RoundedCornerShape(
            topStart = dimensionResource(2131165442),
            topEnd = dimensionResource(2131165442)
        )

        // The border uses the same top-corner radius as the surface shape, so the outline follows
        // the rounded top edge; the bottom corners stay square.
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .height(dimensionResource(2131165580) + navigationBarHeight)
                .border(
                    dimensionResource(2131165350),
                    colors.outline.copy(alpha = 0.45F),
                    RoundedCornerShape(
                        topStart = dimensionResource(2131165442),
                        topEnd = dimensionResource(2131165442)
                    )
                ),
            shape = shape,
            color = colors.background,
            shadowElevation = dimensionResource(2131165655)
        ) {
            // Nothing is drawn inside the bar when there are no plans, because MembershipContent
            // then passes null.
            if (plan != null) {
                Text(
                    text = planName(plan.product.tags),
                    modifier = Modifier.padding(dimensionResource(2131165374)),
                    color = colors.textPrimary
                )
            }
        }
    }

    /**
     * Merges the cache into the state without clearing anything: the tag is replaced only when the
     * cache has one and the expiry only when the cache has one, so an empty cache leaves the
     * current values as they are.
     */
    fun applyCachedMembership() {
        val snapshot = membershipCache.read()
        val hasTag = snapshot.hasTag
        // Also marks a pending purchase, so any cached tag sets the flag, whether read here or in
        // init.
        if (hasTag) {
            hasPendingPurchase = true
        }
        // Only the tag and expiry change; plans, selection, message and dialog flags are copied as
        // they are.
        updateState(
            currentState().copy(
                currentTag = if (hasTag) snapshot.tag else currentState().currentTag,
                expiryTimestamp = if (snapshot.hasExpiry) snapshot.expiryTimestamp else currentState().expiryTimestamp
            )
        )
    }

    /**
     * All composables read state here, so Compose records the read of state.value and recomposes
     * them after each updateState.
     */
    fun currentState(): MembershipUiState = state.value

    /**
     * Any tag other than YearPlus or SeasonPlus, including MonthPlus and a blank tag, gets the
     * default plan name.
     */
    fun planName(planTag: String): String = when (planTag) {
        "YearPlus" -> getString(2131821525)
        "SeasonPlus" -> getString(2131821516)
        else -> getString(2131821501)
    }

    /**
     * Replaces the whole value; because the state holds a copied data object, each update must
     * copy from currentState() to keep the fields it does not change.
     */
    fun updateState(value: MembershipUiState) {
        state.value = value
    }

    /**
     * Applies a new plan list: with no plans it only stops loading, sets the no-plans message and
     * the tag, keeping any older plans and selection; otherwise it also stores the plans, settles
     * the selection and refreshes the expiry from the account.
     */
    fun onPlansLoaded(planTag: String, plans: List<MembershipPlan>) {
        // The empty branch leaves expiryTimestamp and selectedProductId untouched, so an earlier
        // selection survives a failed load.
        val newState = if (plans.isEmpty()) {
            currentState().copy(
                isLoading = false,
                message = getString(2131821502),
                currentTag = planTag
            )
        } else {
            val currentProductId = currentState().selectedProductId
            // Keep the current selection if it is still offered, otherwise select the first plan
            val targetProductId = if (plans.any { it.details.productId == currentProductId }) {
                currentProductId
            } else {
                plans.first().details.productId
            }
            val currentValue = currentState()
            val model = UserManager.instance.getUserInfo()
            // Null when there is no user info; otherwise the later of the two expiry timestamps.
            val serverTimestamp = model?.let { maxOf(it.expiryTimestamp, it.seniorExpiryTimestamp) }

            // Clearing the message here removes any earlier no-plans text once real plans arrive.
            currentValue.copy(
                isLoading = false,
                message = "",
                plans = plans,
                selectedProductId = targetProductId,
                currentTag = planTag,
                expiryTimestamp = serverTimestamp ?: currentState().expiryTimestamp
            )
        }

        updateState(newState)
    }

    companion object {
        /**
         * Held in the companion so it exists before the instance init block reads it, and is
         * shared by every instance of this activity.
         */
        val membershipCache = MembershipCache()

        @JvmStatic
        fun formatMicros(amountMicros: Long): String {
            // valueOf with scale 6 divides by a million exactly, e.g. 12,990,000 becomes 12.990000
            // and stripTrailingZeros gives 12.99; zero is replaced by a scale-0 zero so it prints
            // as "0".
            val bigDecimal = BigDecimal.valueOf(amountMicros, 6).let { value ->
                if (value.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else value.stripTrailingZeros()
            }

            // toPlainString avoids scientific notation after stripping, e.g. 10,000,000 micros
            // strips to 1E+1 but prints as "10".
            return bigDecimal.toPlainString()
        }
    }
}
