package com.briteto.parent.membership

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import app.http.RxRequests
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingProgramAvailabilityListener
import com.android.billingclient.api.BillingProgramReportingDetailsListener
import com.android.billingclient.api.BillingProgramReportingDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.LaunchExternalLinkParams
import com.android.billingclient.api.LaunchExternalLinkResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.briteto.parent.ComposeNodes.clickable
import com.briteto.parent.ComposeNodes.texts
import com.briteto.parent.R
import com.briteto.parent.dashboard.SignedInParent
import com.briteto.parent.incrementpackage.GoogleIncrementPackageActivity
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.UserInfoModel
import com.briteto.parent.product.BillingMgr
import com.drabelia.mkbase.http.Response
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import rxhttp.toAwait

/** Issue 14 against the backend stand-in: membership screen, voucher packs, an unpaid and a paid purchase. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h1400dp")
class PurchasesTest {
    private lateinit var env: SignedInParent
    private val app get() = env.app

    @Before
    fun start() {
        env = SignedInParent()
        // The device has the Play Store; Play itself answers as the library finds it (here: unavailable).
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.vending"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending" }
        })
        BillingMgr.getInstance().billingClient = null
        ShadowToast.reset()
    }

    @After
    fun stop() {
        BillingMgr.getInstance().billingClient = null
        env.stop()
    }

    private suspend fun userInfo(): UserInfoModel {
        val user = LoginMgr.getInstance().loginUserModel!!
        return RxRequests.newRequest("/api/guards/user-info").l("token", user.token).add("guardUserId", user.userId)
            .toAwait<Response<UserInfoModel>>().await().data!!
    }

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    private fun vouchers(): GoogleIncrementPackageActivity = Robolectric.buildActivity(
        GoogleIncrementPackageActivity::class.java,
        Intent(app, GoogleIncrementPackageActivity::class.java).putExtra("package_type", "ScreenPackage")
    ).setup().get()

    @Test
    fun membershipScreenShowsStatusExpiryAndPlans() {
        BillingMgr.getInstance().billingClient = TestPlay(BillingMgr.getInstance(), paid = false)
        val activity = Robolectric.buildActivity(GoogleMembershipActivity::class.java).setup().get()
        waitFor { activity.currentState().plans.size == 3 }
        idle()
        val shown = texts(activity)
        // The seeded account has never paid: no membership, and the hint to take one.
        assertEquals(0L, activity.currentState().expiryTimestamp)
        assertTrue(shown.contains(activity.getString(R.string.membership_status_inactive)))
        assertTrue(shown.contains(activity.getString(R.string.membership_status_inactive_hint)))
        for ((plan, price, period) in listOf(
            Triple(R.string.membership_plan_year, "$79.99", R.string.membership_period_year),
            Triple(R.string.membership_plan_season, "$24.99", R.string.membership_period_season),
            Triple(R.string.membership_plan_month, "$9.99", R.string.membership_period_month)
        )) {
            assertTrue(shown.contains(activity.getString(plan)))
            assertTrue(shown.contains(activity.getString(R.string.membership_price_period, price, activity.getString(period))))
        }
        // The year plan against twelve months: 1 - 6.67 / 9.99 = 33 % off.
        assertTrue(shown.contains(activity.getString(R.string.membership_discount, 33)))
    }

    @Test
    fun voucherScreenListsFivePacksWithFallbackPrices() {
        val activity = vouchers()
        waitFor { texts(activity).contains("0") }
        val shown = texts(activity)
        val unit = activity.getString(R.string.me_attach_increment_package_voucher)
        for ((count, price) in listOf(1 to "$0.99", 5 to "$2.00", 50 to "$20.90", 100 to "$54.99", 200 to "$84.99")) {
            assertTrue(shown.contains(activity.getString(R.string.google_increment_package_option_label, count, unit)))
            assertTrue(price, shown.contains(price))
        }
    }

    @Test
    fun unpaidPurchaseEndsUnpaidWithTheFailureMessage() {
        val activity = vouchers()
        waitFor { texts(activity).contains("0") }
        val buy = activity.getString(R.string.google_increment_package_buy_for, "$0.99")
        clickable(activity, buy).config[SemanticsActions.OnClick].action!!.invoke()
        val failed = "(3)" + activity.getString(R.string.word_buy) + " " + activity.getString(R.string.word_failed) + "：" +
            activity.getString(R.string.billinng_startconnection) + activity.getString(R.string.BILLING_UNAVAILABLE)
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith(failed) == true }
        idle()
        // The buy button is usable again, and the account got nothing.
        assertFalse(clickable(activity, buy).config.contains(SemanticsProperties.Disabled))
        val info = runBlocking { userInfo() }
        assertEquals(0L, info.expiryTimestamp)
        assertEquals(0L, info.seniorExpiryTimestamp)
    }

    @Test
    fun paidPurchaseSendsTheOrderAndExtendsTheMembership() {
        val play = TestPlay(BillingMgr.getInstance(), paid = true)
        BillingMgr.getInstance().billingClient = play
        val activity = Robolectric.buildActivity(GoogleMembershipActivity::class.java).setup().get()
        var orderId: String? = null
        BillingMgr.getInstance().launchPurchase(activity, "membership_monthly_subs", BillingClient.ProductType.SUBS,
            LoginMgr.getInstance().loginUserModel!!.userId, object : BillingMgr.BillingListener {
                override fun success(payToken: String) { orderId = payToken }
                override fun onFailure(resultCode: Int, msg: String) { orderId = "failed: $msg" }
            })
        waitFor { orderId != null }
        assertEquals("GPA.0000-0001", orderId)
        assertEquals(listOf("purchase-token-1"), play.acknowledged)
        val info = runBlocking { userInfo() }
        // 31 days of the plan, from now.
        assertTrue(info.seniorExpiryTimestamp > System.currentTimeMillis() + 30 * 86_400_000L)
        // The screen follows the account's new expiry.
        LoginMgr.getInstance().setUserInfoModel(info)
        LoginMgr.getInstance().getUserInfoLiveData().value = info
        idle()
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date(info.seniorExpiryTimestamp))
        assertTrue(texts(activity).contains(activity.getString(R.string.membership_expiry_date, date)))
    }

    /**
     * Play as the tests set it up: it knows the app's subscriptions and their prices, and, only when [paid],
     * completes each purchase flow with a paid purchase.
     */
    private class TestPlay(private val listener: BillingMgr, private val paid: Boolean) : BillingClient() {
        val acknowledged = mutableListOf<String>()
        private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

        private fun subs(id: String, micros: Long, period: String) = ProductDetails::class.java
            .getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
                """{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"",
                "subscriptionOfferDetails":[{"productId":"$id","basePlanId":"base","offerIdToken":"offer-$id","offerTags":[],
                "pricingPhases":[{"priceAmountMicros":$micros,"priceCurrencyCode":"USD","formattedPrice":"$${micros / 10_000 / 100.0}",
                "billingPeriod":"$period","recurrenceMode":1,"billingCycleCount":0}]}]}"""
            )

        override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(ok)
        override fun isReady() = true
        override fun getConnectionState() = ConnectionState.CONNECTED
        override fun endConnection() {}
        override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
            listener.onProductDetailsResponse(ok, QueryProductDetailsResult.create(listOf(
                subs("membership_monthly_subs", 9_990_000, "P1M"),
                subs("membership_annual_subs", 79_990_000, "P1Y"),
                subs("membership_quarterly_subs", 24_990_000, "P3M")
            ), emptyList()))
        override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
            listener.onQueryPurchasesResponse(ok, emptyList())
        override fun launchBillingFlow(activity: android.app.Activity, params: BillingFlowParams): BillingResult {
            if (paid) listener.onPurchasesUpdated(ok, mutableListOf(Purchase(
                """{"orderId":"GPA.0000-0001","packageName":"${activity.packageName}","productId":"membership_monthly_subs",
                "purchaseTime":${System.currentTimeMillis()},"purchaseState":0,"purchaseToken":"purchase-token-1","acknowledged":false}""",
                "signature"
            )))
            return ok
        }
        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
            acknowledged += params.purchaseToken
            listener.onAcknowledgePurchaseResponse(ok)
        }
        override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
            listener.onConsumeResponse(ok, params.purchaseToken)

        override fun isFeatureSupported(feature: String): BillingResult = ok
        override fun showAlternativeBillingOnlyInformationDialog(a: android.app.Activity, l: AlternativeBillingOnlyInformationDialogListener): BillingResult = throw UnsupportedOperationException()
        override fun showExternalOfferInformationDialog(a: android.app.Activity, l: ExternalOfferInformationDialogListener): BillingResult = throw UnsupportedOperationException()
        override fun showInAppMessages(a: android.app.Activity, p: InAppMessageParams, l: InAppMessageResponseListener): BillingResult = throw UnsupportedOperationException()
        override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) { throw UnsupportedOperationException() }
        override fun createBillingProgramReportingDetailsAsync(p: BillingProgramReportingDetailsParams, l: BillingProgramReportingDetailsListener) { throw UnsupportedOperationException() }
        override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) { throw UnsupportedOperationException() }
        override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) { throw UnsupportedOperationException() }
        override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) { throw UnsupportedOperationException() }
        override fun isBillingProgramAvailableAsync(program: Int, l: BillingProgramAvailabilityListener) { throw UnsupportedOperationException() }
        override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) { throw UnsupportedOperationException() }
        override fun launchExternalLink(a: android.app.Activity, p: LaunchExternalLinkParams, l: LaunchExternalLinkResponseListener) { throw UnsupportedOperationException() }
    }
}
