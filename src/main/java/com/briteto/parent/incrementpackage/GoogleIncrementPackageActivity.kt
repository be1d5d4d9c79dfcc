/*
 * Shows a screen for buying voucher packs through Google Play billing, or opens a web page instead
 * when billing is unavailable or the intent's package type is not supported. All screen data lives
 * in one PackageUiState held in a Compose mutable state. initView starts an async voucher-count
 * load and a product-details query, and both callbacks copy their results into that state. Every
 * composable reads from the state, so each change recomposes the screen. Tapping a package stores
 * its product id, the buy button launches a purchase for that id, and prices come from Play when
 * known and from each option's fallbackPrice otherwise.
 */
package com.briteto.parent.incrementpackage

import android.os.Build

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope

import billing.GoogleBillingManager

import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityGoogleIncrementPackageBinding
import com.briteto.parent.incrementpackage.model.GoogleIncrementPackageLogic
import com.briteto.parent.incrementpackage.model.GoogleIncrementPackageOption
import com.briteto.parent.incrementpackage.model.GoogleIncrementPackagePrice
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkwebview.MKWebViewActivity

import incrementui.IncrementPackagePages
import incrementui.PackageTheme
import incrementui.PackageUiState

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import kotlinx.coroutines.launch

import playsupport.GooglePlaySupport

import statusbar.StatusBarUtil

import systembar.NavigationBarHelper

import theme.ThemeUtils as AttrColors

import viewbinding.ViewBindingDelegate

import config.WebPageOptions as WebPageMode

/**
 * Must get a layout containing titleBar and composeView, because initView writes to both before
 * any Compose content exists.
 */
class GoogleIncrementPackageActivity : BaseActivity(R.layout.activity_google_increment_package) {

    /**
     * Used only in initView, to set the title bar and to install the Compose content into
     * composeView.
     */
    private val binding: ActivityGoogleIncrementPackageBinding by
        ViewBindingDelegate(ActivityGoogleIncrementPackageBinding::class.java, this)
    /**
     * Read lazily on first use, which is inside initView once the intent is set. A missing extra
     * becomes an empty string rather than null, so the later checks and the "CameraAudioPackage"
     * comparison always get a non-null value.
     */
    private val packageType: String by lazy {
        intent.getStringExtra("package_type").orEmpty()
    }
    /**
     * Starting values: voucherCount null shows "--" and keeps the voucher button disabled. An
     * empty prices map makes every price fall back to the option's fallbackPrice. "one_vouchers"
     * starts out selected.
     */
    private val uiState =
        mutableStateOf(
            PackageUiState(
                voucherCount = null,
                prices = emptyMap(),
                selectedProductId = "one_vouchers",
                isPurchasing = false,
                isUsingVoucher = false,
                showVoucherDialog = false,
            )
        )

    /**
     * All updates go through copy, so each assignment replaces the whole value with only the named
     * fields changed. Compose then sees a new value and recomposes everything that read it.
     */
    private var state: PackageUiState
        get() = uiState.value
        set(value) {
            uiState.value = value
        }

    /**
     * The order matters here. The fallback check runs first, then the UI is installed, and only
     * then are the count load and price query started. Their callbacks can therefore assume the
     * Compose content exists.
     */
    override fun initView() {
        // Without Google Play billing or for unsupported package types the web page is shown instead.
        if (
            !GooglePlaySupport.isAvailable() ||
            !GoogleIncrementPackageLogic.isSupportedPackageType(packageType)
        ) {
            // The web page takes over this flow entirely; the empty lambda means nothing more
            // happens here once it starts.
            MKWebViewActivity.Companion.start(
                this@GoogleIncrementPackageActivity,
                IncrementPackagePages.webUrl(packageType),
                WebPageMode.DEFAULT,
                {},
            )
            // The activity finishes and returns right away, so no title, Compose content, voucher
            // load or billing query is ever set up on this path.
            finish()
            return
        }
        binding.titleBar.setTitle(getString(R.string.me_attach_increment_package))
        binding.titleBar.setOnBackClickListener { finish() }
        binding.composeView.setContent {
            MainContent()
        }
        // Runs in lifecycleScope, so the load is cancelled if the activity is destroyed. Until it
        // finishes, the card shows "--" and the use-voucher button stays disabled.
        lifecycleScope.launch {
            state = state.copy(voucherCount = GoogleIncrementPackageLogic.voucherCount(packageType))
        }
        // Asks Play for one-time ("inapp") product details for every option id. The callback
        // delivers a map keyed by product id that replaces the whole prices map. PackageItem and
        // BuyButton look prices up by option.productId, so ids missing from the map fall back to
        // fallbackPrice.
        GoogleBillingManager.instance.queryProductDetails(
            this@GoogleIncrementPackageActivity,
            GoogleIncrementPackageLogic.productIds(),
            "inapp",
        ) { prices ->
            state = state.copy(prices = prices)
        }
    }

    /**
     * The theme is rebuilt from theme attributes on every recomposition. The night-mode flag only
     * chooses between fixed literal colors for the selection, disabled-button and shadow slots.
     */
    @Composable
    private fun MainContent() {
        val nightMode = AppSettingMgr.Companion.getInstance().isNighModel
        val theme =
            PackageTheme(
                background = Color(AttrColors.get(this@GoogleIncrementPackageActivity, R.attr.splashBGColor)),
                card = Color(AttrColors.get(this@GoogleIncrementPackageActivity, R.attr.windowBackgroundWhite)),
                cardSoft = Color(AttrColors.get(this@GoogleIncrementPackageActivity, R.attr.windowBackgroundWhiteHomeBg)),
                cardTinted = Color(AttrColors.get(this@GoogleIncrementPackageActivity, R.attr.windowFrameBackgroundWhite)),
                line = Color(AttrColors.get(this@GoogleIncrementPackageActivity, R.attr.btn_bg_0)),
                primary = Color(AttrColors.get(this@GoogleIncrementPackageActivity, R.attr.tipTextColor)),
                content = Color(AttrColors.get(this@GoogleIncrementPackageActivity, R.attr.titleTextColor)),
                text = Color(AttrColors.get(this@GoogleIncrementPackageActivity, R.attr.descTextColor)),
                selectedBackground = Color(if (nightMode) 4280298312L else 4293455611L),
                disabledButton = Color(if (nightMode) 4281612350L else 4291611852L),
                shadow = if (nightMode) Color.Black.copy(alpha = 0.35f) else Color(857747088),
            )
        // The list takes all leftover height through weight(1f), so BuyButton stays pinned below
        // it at the bottom of the screen instead of scrolling away.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(theme.background),
        ) {
            LazyColumn(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                contentPadding = PaddingValues(start = 18.dp, top = 10.dp, end = 18.dp, bottom = 20.dp),
            ) {
                item { Header(theme) }
                item { VoucherCard(theme) }
                item { SectionTitle(getString(R.string.google_increment_package_options_title), theme) }
                // Non-bulk options each get their own full-width row with single set to true. Bulk
                // options are left out here and drawn afterwards as a grid by BulkOptions.
                GoogleIncrementPackageLogic.options().filterNot { it.isBulk }.forEach { option ->
                    item { PackageItem(option, theme, Modifier.fillMaxWidth(), true) }
                }
                item { BulkOptions(theme) }
            }
            BuyButton(theme)
        }
        // The dialog sits outside the Column and is composed only while showVoucherDialog is true,
        // so clearing that flag removes it.
        if (state.showVoucherDialog) {
            VoucherDialog(theme)
        }
    }

    /**
     * Only the exact package type "CameraAudioPackage" picks the camera title and intro. Every
     * other type that passed the support check gets the app texts.
     */
    @Composable
    private fun Header(theme: PackageTheme) {
        val isCameraPackage = packageType == "CameraAudioPackage"
        val titleRes =
            if (isCameraPackage) {
                R.string.google_increment_package_camera_title
            } else {
                R.string.google_increment_package_app_title
            }
        val introRes =
            if (isCameraPackage) {
                R.string.google_increment_package_camera_intro
            } else {
                R.string.google_increment_package_app_intro
            }
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            color = theme.card,
            border = BorderStroke(1.dp, theme.line),
        ) {
            Column(
                modifier = Modifier.padding(14.dp),
            ) {
                Text(
                    text = getString(titleRes),
                    color = theme.cardSoft,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = getString(introRes),
                    modifier = Modifier.padding(top = 5.dp),
                    color = theme.cardTinted,
                    fontSize = 13.sp,
                    lineHeight = 19.sp,
                )
            }
        }
    }

    /**
     * Bulk options are laid out two per row by chunked(2). For example, five bulk options give
     * rows of 2, 2 and 1. Each item has weight(1f), so the lone item in the last row spans the
     * full width.
     */
    @Composable
    private fun BulkOptions(theme: PackageTheme) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            val bulkOptions = GoogleIncrementPackageLogic.options().filter { it.isBulk }.chunked(2)
            bulkOptions.forEach { rowOptions ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    rowOptions.forEach { option ->
                        PackageItem(option, theme, Modifier.weight(1f), false)
                    }
                }
            }
        }
    }

    /**
     * single selects the layout. True gives a 70dp full-width row with label and price side by
     * side. False gives a 110dp grid cell that also shows a discount and a per-voucher price.
     * price stays null until the Play query returns an entry for this id.
     */
    @Composable
    private fun PackageItem(
        option: GoogleIncrementPackageOption,
        theme: PackageTheme,
        modifier: Modifier,
        single: Boolean,
    ) {
        val selected = state.selectedProductId == option.productId
        val price = state.prices[option.productId]
        val shape = RoundedCornerShape(if (single) 10.dp else 8.dp)
        // Modifier order matters. Background and border are drawn in the rounded shape, and clip
        // comes before clickable so the ripple stays inside the corners. Padding comes last, so
        // the whole card, padding included, responds to taps.
        val itemModifier =
            modifier
                .height(if (single) 70.dp else 110.dp)
                .background(
                    if (selected) theme.selectedBackground else theme.card,
                    shape,
                )
                .border(2.dp, if (selected) theme.primary else theme.line, shape)
                .clip(shape)
                .clickable(
                    enabled = !state.isPurchasing,
                    onClick = {
                        state = state.copy(selectedProductId = option.productId)
                    },
                ).padding(horizontal = 15.dp, vertical = 8.dp)
        if (single) {
            Row(
                modifier = itemModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text =
                        getString(
                            R.string.google_increment_package_option_label,
                            option.quantity,
                            getString(R.string.me_attach_increment_package_voucher),
                        ),
                    modifier = Modifier.weight(1f).padding(end = 8.dp),
                    color = theme.primary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 23.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Text(
                    text = formatPrice(option, price),
                    color = theme.primary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
            }
        } else {
            Column(
                modifier = itemModifier,
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text =
                        getString(
                            R.string.google_increment_package_option_label,
                            option.quantity,
                            getString(R.string.me_attach_increment_package_voucher),
                        ),
                    color = theme.cardSoft,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Text(
                    text = formatPrice(option, price),
                    modifier = Modifier.padding(top = 5.dp),
                    color = theme.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
                // The discount line appears only when Play returned a price with discountPercent
                // above zero. The null check in this condition is what makes the later price!!
                // safe.
                if ((price?.discountPercent ?: 0) > 0) {
                    Text(
                        text =
                            getString(
                                R.string.google_increment_package_discount_percent,
                                price!!.discountPercent,
                            ),
                        modifier = Modifier.padding(top = 3.dp),
                        color = Color(4294929259L),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                    )
                }
                // Play amounts are in micros. For example, 4_990_000 micros becomes 4.99. A
                // missing price, or a payable amount of zero or less, uses the option's
                // fallbackPrice instead.
                val amount =
                    if (price != null && price.payableAmountMicros > 0L) {
                        price.payableAmountMicros / 1_000_000.0
                    } else {
                        option.fallbackPrice
                    }
                // Example: 4.99 over 5 vouchers gives 0.998, which shows as 1.00 once rounded to
                // two fraction digits below.
                val unitPrice = amount / option.quantity
                val currencyCode = price?.currencyCode
                // Without a currency code from Play, the dollar format used for fallback prices
                // applies. Otherwise the device locale's currency format is used with Play's
                // currency.
                val perVoucher =
                    if (currencyCode.isNullOrBlank()) {
                        String.format(Locale.US, "$%.2f", unitPrice)
                    } else {
                        // Currency.getInstance throws for a code it does not recognise.
                        // runCatching catches that and falls back to the same dollar format.
                        runCatching {
                            // The device locale controls separators and symbol placement, while
                            // Play's code picks the currency. Two fraction digits are forced
                            // either way, so the per-voucher price always shows cents.
                            NumberFormat.getCurrencyInstance(Locale.getDefault()).also {
                                it.currency = Currency.getInstance(price!!.currencyCode)
                                it.maximumFractionDigits = 2
                                it.minimumFractionDigits = 2
                            }.format(unitPrice)
                        }.getOrElse {
                            String.format(Locale.US, "$%.2f", unitPrice)
                        }
                    }
                Text(
                    text =
                        getString(
                            R.string.google_increment_package_per_voucher,
                            perVoucher,
                            getString(R.string.me_attach_increment_package_voucher),
                        ),
                    modifier = Modifier.padding(top = 4.dp),
                    color = theme.cardTinted,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }

    /**
     * Gives headings a fixed 12dp gap above and 10dp below, separating the voucher card from the
     * option list.
     */
    @Composable
    private fun SectionTitle(
        title: String,
        theme: PackageTheme,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 12.dp, bottom = 10.dp),
            color = theme.cardSoft,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * If the selected id matches no option, the first option is shown instead, so options() must
     * not be empty. The label's price follows the current selection and the prices map.
     */
    @Composable
    private fun BuyButton(theme: PackageTheme) {
        val selectedOption =
            GoogleIncrementPackageLogic
                .options()
                .firstOrNull { it.productId == state.selectedProductId }
                ?: GoogleIncrementPackageLogic.options().first()
        val selectedPrice = state.prices[selectedOption.productId]
        // Padding by the navigation-bar inset keeps the button above the system navigation bar.
        // onResume makes that bar transparent, so this card's background shows behind it.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(theme.card)
                    .windowInsetsPadding(WindowInsets.navigationBars),
        ) {
            HorizontalDivider(color = theme.line)
            // Disabled while isPurchasing is true, which buySelectedPackage sets before launching
            // the purchase.
            Button(
                onClick = ::buySelectedPackage,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 36.dp, vertical = 15.dp)
                        .height(44.dp),
                enabled = !state.isPurchasing,
                shape = RoundedCornerShape(22.dp),
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = theme.content,
                        contentColor = theme.text,
                        disabledContainerColor = theme.disabledButton,
                        disabledContentColor = theme.cardTinted,
                    ),
                contentPadding = PaddingValues(horizontal = 16.dp),
            ) {
                Text(
                    text = getString(R.string.google_increment_package_buy_for, formatPrice(selectedOption, selectedPrice)),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }

    /**
     * OK, Cancel and an outside dismiss all just clear showVoucherDialog, and MainContent then
     * stops composing the dialog.
     */
    @Composable
    private fun VoucherDialog(theme: PackageTheme) {
        AlertDialog(
            onDismissRequest = { state = state.copy(showVoucherDialog = false) },
            confirmButton = {
                TextButton(onClick = { state = state.copy(showVoucherDialog = false) }) {
                    Text(text = getString(android.R.string.ok), color = theme.primary)
                }
            },
            dismissButton = {
                TextButton(onClick = { state = state.copy(showVoucherDialog = false) }) {
                    Text(text = getString(android.R.string.cancel), color = theme.cardTinted)
                }
            },
            title = {
                Text(text = getString(R.string.google_increment_package_use_voucher), color = theme.cardSoft)
            },
            text = {
                Text(text = getString(R.string.google_increment_package_check), color = theme.cardTinted)
            },
            shape = RoundedCornerShape(16.dp),
            containerColor = theme.card,
        )
    }

    /**
     * canUseVoucher treats a not-yet-loaded count as zero. For example, a count of 3 with no
     * purchase or voucher use in progress enables the button, while null or 0 keeps it disabled.
     */
    @Composable
    private fun VoucherCard(theme: PackageTheme) {
        val cardShape = RoundedCornerShape(12.dp)
        val available = state.voucherCount
        val canUseVoucher = (available ?: 0) > 0 && !state.isPurchasing && !state.isUsingVoucher
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .shadow(4.dp, cardShape, ambientColor = theme.shadow)
                    .background(
                        Brush.linearGradient(listOf(Color(4280233616L), Color(4282608895L))),
                        cardShape,
                    )
                    .padding(15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = getString(R.string.google_increment_package_voucher_balance),
                    color = Color.White.copy(alpha = 0.72f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 21.sp,
                )
                // Shows "--" until the count load in initView completes, because voucherCount
                // starts as null.
                Text(
                    text = state.voucherCount?.toString() ?: "--",
                    modifier = Modifier.padding(top = 5.dp),
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 38.sp,
                )
            }
            // The click only opens the confirmation dialog, through requestUseVoucher.
            Button(
                onClick = ::requestUseVoucher,
                enabled = canUseVoucher,
                shape = RoundedCornerShape(6.dp),
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = Color.White.copy(alpha = 0.28f),
                        contentColor = Color.White,
                        disabledContainerColor = Color.Black.copy(alpha = 0.2f),
                        disabledContentColor = Color.White.copy(alpha = 0.5f),
                    ),
                border = BorderStroke(1.dp, Color.White.copy(alpha = 0.5f)),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            ) {
                Text(
                    text = getString(R.string.google_increment_package_use_voucher),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }

    /**
     * This guard catches a second tap that arrives before recomposition has disabled the button.
     * Setting isPurchasing first also disables item selection and both buttons, so
     * selectedProductId is fixed when the purchase is launched.
     */
    private fun buySelectedPackage() {
        if (state.isPurchasing) {
            return
        }
        state = state.copy(isPurchasing = true)
        GoogleBillingManager.instance.launchPurchase(this@GoogleIncrementPackageActivity, state.selectedProductId) {
            state = state.copy(isPurchasing = false)
        }
    }

    /**
     * Only raises the flag that MainContent checks to compose VoucherDialog.
     */
    private fun requestUseVoucher() {
        state = state.copy(showVoucherDialog = true)
    }

    /**
     * Uses Play's formatted payable price when present and non-blank. Otherwise it formats
     * fallbackPrice with Locale.US, so 4.99 always shows as "$4.99" with a dot separator whatever
     * the device locale.
     */
    private fun formatPrice(
        option: GoogleIncrementPackageOption,
        price: GoogleIncrementPackagePrice?,
    ): String {
        return price
            ?.payableFormattedPrice
            ?.takeUnless { it.isBlank() }
            ?: String.format(Locale.US, "$%.2f", option.fallbackPrice)
    }

    /**
     * Runs on every resume, so the status bar follows the current night-mode setting. It uses the
     * same splashBGColor attribute as the Compose background, so the bar blends with the screen.
     */
    override fun onResume() {
        super.onResume()
        StatusBarUtil.setStatusBar(
            this@GoogleIncrementPackageActivity,
            true,
            false,
            AppSettingMgr.Companion.getInstance().isNighModel,
            AttrColors.get(this@GoogleIncrementPackageActivity, R.attr.splashBGColor),
        )
        // Color 0 is fully transparent, so the bottom bar's inset padding area shows through
        // behind the system navigation bar.
        window.navigationBarColor = 0
        // The system-bar update is applied only from API level 29 upward; on older devices only
        // the status bar and the navigation bar color are set.
        if (Build.VERSION.SDK_INT >= 29) {
            NavigationBarHelper.disableContrast(window)
        }
    }
}
