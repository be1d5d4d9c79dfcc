/*
 * Runs Google Play Billing through one BillingMgr singleton that builds a single BillingClient on
 * first use. Each public entry point stores its callback and starts a connection whose listener
 * does the work: launchPurchase hands off to ProductPurchaseStarter, queryProductDetails to
 * ProductInfoQuerier, and checkUnacknowledgedPurchases queries owned purchases itself. Purchase
 * results return through onPurchasesUpdated, which reads productTypes, filled by the two helper
 * listeners, to choose between acknowledging and consuming in handlePurchase. handlePurchase posts
 * the order to the app server, then finishes it with Play and reports to the BillingListener
 * stored last.
 */
package com.briteto.parent.product

import android.app.Activity
import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.briteto.parent.AppApplication
import com.briteto.parent.R
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.view.PopupManager
import app.http.RxRequests
import app.http.applyCache as withCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.toAwait
import app.util.getAppString

/**
 * Registered as the PurchasesUpdatedListener of the client it builds, so every purchase result
 * from a flow, whichever entry point started it, lands in onPurchasesUpdated on this one instance.
 */
class BillingMgr  private constructor() : PurchasesUpdatedListener {

    /**
     * Built from the Play Billing library on first use. The setter is open to tests only: a test hands in its own
     * client here, and BillingMgr then works through it as through Play.
     */
    var billingClient: BillingClient? = null
        @VisibleForTesting set
    /**
     * Maps a product id to BillingClient.ProductType.SUBS or INAPP. ProductInfoQuerier and
     * ProductPurchaseStarter write it when details load or a flow launches, and onPurchasesUpdated
     * reads it to decide whether a purchase is acknowledged or consumed. It is a plain HashMap
     * with no locking.
     */
    val productTypes = HashMap<String, String>()
    /**
     * Fallback for onPurchasesUpdated when productTypes has no entry for a purchased id: ids in
     * this list count as subscriptions, and every other unrecorded id counts as a one-time
     * product.
     */
    private val subsProductIds = listOf(
        "membership_annual_subs", "membership_monthly_subs", "membership_quarterly_subs"
    )

    /**
     * Single shared callback slot. Each call to launchPurchase or checkUnacknowledgedPurchases
     * replaces it, so results of an earlier flow that is still running go to the newest listener.
     * It is internal so that ProductPurchaseStarter can report failures through it.
     */
    internal var billingListener: BillingMgr.BillingListener? = null

    /**
     * Delegated to SpDelegate under the key "user_id" with an empty default. launchPurchase writes
     * it and handlePurchase sends it to the server as GuardUserId, so the value sent is the one
     * from the most recent launch.
     */
    private  var user_id: String by SpDelegate("user_id", "")
    fun launchPurchase(
        activity: Activity,
        productId: String,
        producttype: String,
        user_id: String,
        onBillingListener: BillingMgr.BillingListener
    ) {
        // Must be stored before connecting, because ProductPurchaseStarter and onPurchasesUpdated
        // read the listener from this field rather than receiving it as an argument.
        billingListener = onBillingListener
        this.user_id = user_id
        // The client is built once and then reused by all three entry points, each of which
        // repeats this builder. Pending purchases are enabled for one-time products and prepaid
        // plans, so purchases can arrive in PENDING state, and handlePurchase ignores those.
        if (billingClient == null) {
            val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enablePrepaidPlans()
                .enableOneTimeProducts()
                .build()
            billingClient = BillingClient.newBuilder(AppApplication.getContext()).setListener(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .build()
        }
        LogUtils.instance.info("BillingMgr", "ivCountry BillingClient.newBuilder")
        // The purchase only continues in ProductPurchaseStarter.onBillingSetupFinished, and its
        // outcome comes back later in onPurchasesUpdated, not from this call.
        billingClient?.startConnection(ProductPurchaseStarter(productId, producttype, this, activity))
    }

    // Offers to finish purchases that were paid but not yet acknowledged or consumed
    fun checkUnacknowledgedPurchases(
        activity: Activity,
        onBillingListener: BillingMgr.BillingListener
    ) {
        billingListener = onBillingListener
        if (billingClient == null) {
            val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enablePrepaidPlans()
                .enableOneTimeProducts()
                .build()
            billingClient = BillingClient.newBuilder(AppApplication.getContext()).setListener(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .build()
        }
        // Setup is asynchronous, and the subscription query runs only when setup reports OK. A
        // failed setup or a disconnect is only logged, so the listener gets no callback in those
        // cases.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                LogUtils.instance.info("BillingMgr", "billingClient onBillingServiceDisconnected")
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                LogUtils.instance.info(
                    "BillingMgr",
                    "billingClient startConnection billingResult = ${billingResult.responseCode},${billingResult.debugMessage}"
                )
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // 查询所有未确认的订阅购买
                    val queryPurchasesParamsSubs =
                        QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)

                    // Subscriptions are checked first. If one of them needs the dialog, the
                    // one-time product query below never starts, so at most one dialog appears per
                    // call.
                    billingClient?.queryPurchasesAsync(
                        queryPurchasesParamsSubs.build()
                    )
                    { queryPurchasesResult, purchasesSubs ->
                        LogUtils.instance.info(
                            "BillingMgr",
                            "queryPurchases paramsSubs queryPurchasesResult = ${queryPurchasesResult.responseCode}," +
                                    "${queryPurchasesResult.debugMessage}" +
                                    ".purchasesSubs = ${purchasesSubs.size}"
                        )
                        // 本地有未确认的订阅
                        if (purchasesSubs.isNotEmpty()) {
                            for (it in purchasesSubs) {
                                // The dialog is triggered only by a subscription that is PURCHASED
                                // and not yet acknowledged; pending subscriptions and acknowledged
                                // ones do not trigger it.
                                if (it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged) {
                                    PopupManager.showFull(
                                        activity,
                                        getAppString(R.string.have_unacknowledged_sub_title),
                                        getAppString(R.string.have_unacknowledged_sub_msg),
                                        getAppString(R.string.xpopup_ok),
                                        getAppString(R.string.word_cancel),
                                        {
                                            // On confirm, every returned subscription goes to
                                            // handlePurchase, not only the one that triggered the
                                            // dialog. handlePurchase returns early for
                                            // acknowledged or non-PURCHASED ones, so only
                                            // unfinished subscriptions reach the server.
                                            for (it in purchasesSubs) {
                                                LogUtils.instance.info(
                                                    "BillingMgr",
                                                    "queryPurchases purchaseState = ${it.purchaseState}," +
                                                            "isAcknowledged = ${it.isAcknowledged}" +
                                                            " , $it"
                                                )
                                                handlePurchase(
                                                    it,
                                                    true
                                                )
                                            }
                                        },
                                        {}
                                    )
                                    // Returning from the query callback also ends this loop and
                                    // skips the one-time product query.
                                    return@queryPurchasesAsync
                                }
                            }
                        }
                        // 1. 查询所有未确认的单次商品
                        val queryPurchasesParamsInApp =
                            QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)

                        // Reached only when no subscription needed the dialog.
                        billingClient?.queryPurchasesAsync(
                            queryPurchasesParamsInApp.build()
                        )
                        { queryPurchasesResult, purchasesInapp ->
                            LogUtils.instance.info(
                                "BillingMgr",
                                "queryPurchases paramsInApp queryPurchasesResult = ${queryPurchasesResult.responseCode}," +
                                        "${queryPurchasesResult.debugMessage}" +
                                        ".purchasesInapp = ${purchasesInapp.size}"
                            )

                            // 2. 对于未确认的单次商品，调用 consumePurchase 进行消耗
                            if (purchasesInapp.isEmpty()) {
                                return@queryPurchasesAsync
                            }

                            for (it in purchasesInapp) {
                                // Unlike the subscription check, acknowledgement is not tested
                                // here: any PURCHASED one-time product still returned by the query
                                // triggers the dialog.
                                if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    PopupManager.showFull(
                                        activity,
                                        getAppString(R.string.have_unacknowledged_inapp_title),
                                        getAppString(R.string.have_unacknowledged_inapp_msg),
                                        getAppString(R.string.xpopup_ok),
                                        getAppString(R.string.word_cancel),
                                        {
                                            // On confirm, all returned one-time products go to
                                            // handlePurchase with isSub false, so each PURCHASED
                                            // one is posted to the server and then consumed.
                                            for (it in purchasesInapp) {
                                                LogUtils.instance.info(
                                                    "BillingMgr",
                                                    "queryPurchases purchaseState = ${it.purchaseState}," +
                                                            "isAcknowledged = ${it.isAcknowledged}" +
                                                            " , $it"
                                                )
                                                handlePurchase(
                                                    it,
                                                    false
                                                )
                                            }
                                        },
                                        {}
                                    )
                                    // Stops after the first dialog, so the user sees a single
                                    // prompt that covers the whole list.
                                    break
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    //查询商品详情
    fun queryProductDetails(
        activity: Activity,
        productIds: List<String>,
        productType: String,
        onBillingInfoListener: BillingMgr.BillingInfoListener
    ) {
        if (billingClient == null) {
            val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enablePrepaidPlans()
                .enableOneTimeProducts()
                .build()
            billingClient = BillingClient.newBuilder(AppApplication.getContext()).setListener(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .build()
        }
        LogUtils.instance.info("BillingMgr", "queryPurchases BillingClient.newBuilder")
        // The connection result and the product details are handled by ProductInfoQuerier, which
        // reports to onBillingInfoListener directly; this listener is not stored in
        // billingListener.
        billingClient?.startConnection(
            ProductInfoQuerier(productIds, this, onBillingInfoListener, productType)
        )
    }


    /**
     * Finishes one purchase on an IO coroutine: it posts the purchase to the app server, then
     * acknowledges a subscription or consumes a one-time product, and reports the billing result
     * to billingListener on the main thread. Only PURCHASED purchases are handled; a PENDING one
     * falls to the empty else branch and produces no callback.
     */
    private fun handlePurchase(
        purchase: Purchase,
        isSub: Boolean
    ) {

        // Each call starts its own MainScope coroutine, so the purchases from one update are
        // processed concurrently and their callbacks can arrive in any order.
        MainScope().launch(Dispatchers.IO) {
            runCatching {
                when (purchase.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> {
                        // An acknowledged subscription returns here without any callback. One-time
                        // purchases have no such check and always go on to the server call.
                        if (isSub && purchase.isAcknowledged) {
                            return@launch
                        }
                        LogUtils.instance.info(
                            "BillingMgr", "consumeAsync begin purchase = $purchase"
                        )
                        // The server post is awaited before the billing step. If it throws,
                        // runCatching routes to onFailure and the purchase is neither acknowledged
                        // nor consumed.
                        val response =
                            RxRequests.factory.post("/api/guards-overseas/google-order").add(
                                "token",
                               LoginMgr.getInstance().loginUserModel?.token ?: ""
                            ).add(
                                "GuardUserId", user_id
                            ).add(
                                "PackageName", purchase.packageName
                            ).add("ProductId", purchase.products.firstOrNull())
                                .add("OrderId", purchase.orderId)
                                .add("Token", purchase.purchaseToken)
                                .withCache().toAwait<Response<Any>>().await()
                        // Both branches use the billing library's suspending extensions, which
                        // wait for Play's answer. billingResult is null only when billingClient is
                        // null, and the failure branch then reports code -1.
                        val billingResult: BillingResult? = if (isSub) {
                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(
                                    purchase!!.purchaseToken
                                ).build()
                            billingClient?.acknowledgePurchase(
                                acknowledgePurchaseParams
                            )
                        } else {
                            val consumeParams =
                                ConsumeParams.newBuilder()
                                    .setPurchaseToken(
                                        purchase.purchaseToken
                                    )
                                    .build()
                            billingClient?.consumePurchase(consumeParams)?.billingResult
                        }

                        LogUtils.instance.info(
                            "BillingMgr",
                            "consumePurchase billingResult = ${billingResult?.responseCode},${billingResult?.debugMessage}." +
                                    "outToken = ${purchase.purchaseToken}，purchase = $purchase"
                        )
                        MainScope().launch(Dispatchers.Main) {
                            // 0 is BillingResponseCode.OK. On success, the order id, or an empty
                            // string when the purchase has none, is passed as payToken.
                            if (billingResult?.responseCode == 0) {
                                billingListener?.success(purchase.orderId ?: "")
                            } else {
                                // The failure text is the order_processing string, then the
                                // resultMessage text for the code, then the library's debug
                                // message after a colon.
                                billingListener?.onFailure(
                                    billingResult?.responseCode ?: -1,
                                    getAppString(R.string.order_processing) + resultMessage(
                                        billingResult
                                    ) + ":" + billingResult?.debugMessage
                                )
                            }
                        }
                    }
                    else -> {}
                }
            }.onFailure {
                // Any exception from the server call or the billing call ends up here, reported
                // with code -1 and the exception's localized message.
                MainScope().launch(Dispatchers.Main) {
                    billingListener?.onFailure(
                        -1, getAppString(R.string.order_processing) + getAppString(
                            R.string.word_failed
                        ) + ":" +
                                it.localizedMessage
                    )
                }
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        LogUtils.instance.info(
            "BillingMgr", "billingClient setListener billingResult = " +
                    "${billingResult.responseCode}," + "${billingResult.debugMessage}" +
                    ".purchases = ${purchases?.size.toString()}"
        )
        // A non-OK code, for example a user cancel, is reported with its resultMessage text, and
        // none of the purchases is handled.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            MainScope().launch(Dispatchers.Main) {
                billingListener?.onFailure(
                    billingResult.responseCode,
                    "${resultMessage(billingResult)}:${billingResult.debugMessage}"
                )
            }
            return
        }
        // An OK result with no purchases is still reported as a failure. It waits 100 ms on IO
        // before switching to the main thread to call the listener.
        if (purchases.isNullOrEmpty()) {
            MainScope().launch(Dispatchers.IO) {
                delay(100)
                withContext(Dispatchers.Main) {
                    billingListener?.onFailure(
                        billingResult.responseCode,
                        getAppString(R.string.order_is_empty)
                    )
                }
            }
        } else {
            purchases.forEach { item ->
                val productId = item.products.firstOrNull() ?: ""
                LogUtils.instance.info(
                    "BillingMgr", "onPurchasesUpdated productId =" + productId +
                            " purchaseState = ${item.purchaseState}," + "isAcknowledged = ${item.isAcknowledged}" + " , $item"
                )
                // A recorded type wins; otherwise the fixed subscription id list decides. For
                // example, "membership_annual_subs" with no recorded type counts as a
                // subscription, while an unrecorded id outside the list counts as INAPP and is
                // consumed.
                val isSub = productTypes[productId].let { if (it.isNullOrEmpty())   subsProductIds.contains(productId) else   it == BillingClient.ProductType.SUBS  }


                handlePurchase(
                    item,
                    isSub
                )
            }
        }

    }

    /**
     * Maps response codes to user text: 1 user canceled, 2 service unavailable, 3 billing
     * unavailable, 4 item unavailable, 5 developer error, 7 already owned, 8 not owned, 12 network
     * error. Any other code, a null result or OK gives the generic error string.
     */
    fun resultMessage(result: BillingResult?): String {
        //用户取消
        return if (result?.responseCode == 1) getAppString(R.string.user_canceled)
        else if (result?.responseCode == 2) getAppString(
            R.string.SERVICE_UNAVAILABLE
        )//网络不可用
        else if (result?.responseCode == 3) getAppString(
            R.string.BILLING_UNAVAILABLE
        )//google play不可用
        else if (result?.responseCode == 4) getAppString(
            R.string.ITEM_UNAVAILABLE
        )//请求的商品当前无法从用户购买
        else if (result?.responseCode == 5) getAppString(
            R.string.DEVELOPER_ERROR
        )//提供给 API 的参数无效
        else if (result?.responseCode == 7) getAppString(R.string.ITEM_ALREADY_OWNED)//已经购买
        else if (result?.responseCode == 8) getAppString(R.string.ITEM_NOT_OWNED)//未购买
        else if (result?.responseCode == 12) getAppString(R.string.NETWORK_ERROR)//网络未知错误
        else getAppString(
            R.string.word_error
        )//未知错误
    }

    /**
     * The holder object is initialised on the first call to getInstance, which gives a lazily
     * created singleton. The private constructor keeps this the only instance.
     */
    private object InstanceHolder {
        val INSTANCE = BillingMgr()
    }

    companion object {
        fun getInstance() = InstanceHolder.INSTANCE
    }

    /**
     * success receives the purchase's order id. onFailure receives either a billing response code,
     * or -1 for local errors and exceptions.
     */
    interface BillingListener {
        fun success(payToken: String)
        fun onFailure(resultCode: Int, msg: String)
    }

    /**
     * success receives a JSON list of price maps built by ProductInfoQuerier.
     */
    interface BillingInfoListener {
        fun success(productInfos: String)
        fun onFailure(resultCode: Int, msg: String)
    }

}
