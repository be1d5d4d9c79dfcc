package billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.briteto.parent.GooglePayInAppCallback
import com.briteto.parent.MKWebMgr
import com.briteto.parent.incrementpackage.model.GoogleIncrementPackagePrice
import com.briteto.parent.incrementpackage.model.GoogleIncrementPackagePricePayload
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.membership.GooglePlaySubscriptionPricePayload
import com.briteto.parent.product.BillingMgr
import com.drabelia.mkbase.utils.GsonUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** The native purchase screens' way into BillingMgr: Play prices as models, and a purchase for the signed-in user. */
class GoogleBillingManager private constructor() {
    companion object {
        val instance by lazy { GoogleBillingManager() }

        /** The app's subscriptions and the plan tag each gives. */
        private val subscriptions = listOf(
            MembershipProduct("membership_annual_subs", "YearPlus"),
            MembershipProduct("membership_quarterly_subs", "SeasonPlus"),
            MembershipProduct("membership_monthly_subs", "MonthPlus")
        )
    }

    /** Play prices by product id; ids Play doesn't know, or a failed query, are left out. */
    fun queryProductDetails(
        activity: Activity,
        productIds: List<String>,
        productType: String,
        onPrices: (Map<String, GoogleIncrementPackagePrice>) -> Unit
    ) {
        BillingMgr.getInstance().queryProductDetails(activity, productIds, productType, object : BillingMgr.BillingInfoListener {
            override fun success(productInfos: String) {
                val prices = GsonUtil.jsonToList(productInfos, GoogleIncrementPackagePricePayload::class.java).map { it.toPrice() }
                onPrices(prices.associateBy { it.productId })
            }

            override fun onFailure(resultCode: Int, msg: String) {
                onPrices(emptyMap())
            }
        })
    }

    /** The subscription plans Play offers, with their prices; none when Play can't be asked. */
    suspend fun loadPlans(activity: Activity): List<MembershipPlan> = suspendCancellableCoroutine { cont ->
        val ids = subscriptions.map { it.productId }
        BillingMgr.getInstance().queryProductDetails(activity, ids, BillingClient.ProductType.SUBS, object : BillingMgr.BillingInfoListener {
            override fun success(productInfos: String) {
                val prices = GsonUtil.jsonToList(productInfos, GooglePlaySubscriptionPricePayload::class.java).map { it.toPrice() }
                val plans = subscriptions.mapNotNull { product ->
                    prices.firstOrNull { it.productId == product.productId }?.let { MembershipPlan(it, product) }
                }
                if (cont.isActive) cont.resume(plans)
            }

            override fun onFailure(resultCode: Int, msg: String) {
                if (cont.isActive) cont.resume(emptyList())
            }
        })
    }

    /** Buys a one-time product for the signed-in account; the outcome shows as the web purchases' does. */
    fun launchPurchase(activity: Activity, productId: String, onDone: () -> Unit = {}) {
        val type = BillingClient.ProductType.INAPP
        val answer = GooglePayInAppCallback(type, activity, null, MKWebMgr.getInstance(), productId)
        BillingMgr.getInstance().launchPurchase(activity, productId, type, LoginMgr.getInstance().loginUserModel?.userId ?: "",
            object : BillingMgr.BillingListener {
                override fun success(payToken: String) {
                    answer.success(payToken)
                    onDone()
                }

                override fun onFailure(resultCode: Int, msg: String) {
                    answer.onFailure(resultCode, msg)
                    onDone()
                }
            })
    }
}
