/*
 * Drives one purchase for BillingMgr.launchPurchase once the billing connection is set up. It
 * looks up the details of the single product. For a subscription, it then queries owned
 * subscriptions to choose between a plain purchase and replacing an active one; for a one-time
 * product, it picks an offer and launches directly. Before launching it records the product type
 * in BillingMgr.productTypes, which onPurchasesUpdated needs. Failures go to
 * BillingMgr.billingListener, and a successful launch produces no callback here.
 */
package com.briteto.parent.product

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.briteto.parent.R
import com.drabelia.mkbase.logger.LogUtils
import app.util.getAppString

/**
 * Starts a purchase flow once billing connection is ready.
 */
internal class ProductPurchaseStarter(
        private val productId: String,
        private val productType: String,
        private val mgr: BillingMgr,
    private val activity: Activity,
) : BillingClientStateListener {

    /**
     * A disconnect is reported with -1 through whichever listener BillingMgr holds at that moment.
     */
    override fun onBillingServiceDisconnected() {
        LogUtils.instance.info("BillingMgr", "billingClient onBillingServiceDisconnected")
        mgr.billingListener?.onFailure(-1, getAppString(R.string.billingservicedisconnected))
    }

    override fun onBillingSetupFinished(startBillingResult: BillingResult) {
        LogUtils.instance.info(
            "BillingMgr",
            "billingClient startConnection startBillingResult = " +
                    "${startBillingResult.responseCode},${startBillingResult.debugMessage}"
        )
        // A failed setup stops the flow. The message joins the billinng_startconnection text, the
        // resultMessage text and the debug message.
        if (startBillingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            mgr.billingListener?.onFailure(
                startBillingResult.responseCode,
                getAppString(R.string.billinng_startconnection) + mgr.resultMessage(startBillingResult) + ":" + startBillingResult.debugMessage
            )
            return
        }
        try {
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        listOf(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(productType)
                                .build()
                        )
                    ).build()


            // Non-null, because launchPurchase builds the client before connecting. The try covers
            // only building and sending the query, since the result callback runs later.
            val client = mgr.billingClient!!
            client.queryProductDetailsAsync(
                queryProductDetailsParams,
            ) { queryProductResult, productDetailsResult ->
                onProductDetailsResult(mgr, productType, activity, queryProductResult, productDetailsResult)
            }

        } catch (e: Throwable) {
            LogUtils.instance.error("BillingMgr", "queryPurchasesAsync Throwable= $e")
            mgr.billingListener?.onFailure(
                -1, getAppString(R.string.queryproduct) + getAppString(R.string.word_failed) + ":" + e.localizedMessage
                    )
            return
        }

    }

    private companion object {  
        private fun onProductDetailsResult(
            mgr: BillingMgr,
            productType: String,
            activity: Activity,
            queryProductResult: BillingResult,
            productDetailsResult: QueryProductDetailsResult
        ) {
            LogUtils.instance.info(
                "BillingMgr",
                "billingClient queryProductDetailsAsync = ${queryProductResult.responseCode},${queryProductResult.debugMessage} ," +
                        "productDetailsList = ${productDetailsResult.productDetailsList.size}"
            )
            // A failed details query is reported with its own response code and the queryproduct
            // prefix.
            if (queryProductResult.responseCode != BillingClient.BillingResponseCode.OK) {
                mgr.billingListener?.onFailure(
                    queryProductResult.responseCode,
                    getAppString(R.string.queryproduct) + mgr.resultMessage(queryProductResult) + ":" + queryProductResult.debugMessage
                )
                return
            }
            // Only the first returned details are used, since the query asked for one id. An empty
            // list is reported as Item_is_empty, with the OK response code as resultCode.
            val productDetails =
                productDetailsResult.productDetailsList.firstOrNull()
            if (productDetails == null) {
                LogUtils.instance.info("BillingMgr", "productDetails == null")
                mgr.billingListener?.onFailure(
                    queryProductResult.responseCode,
                    getAppString(R.string.Item_is_empty)
                )
                return
            }
            if (productType == BillingClient.ProductType.SUBS) {
                try {
                    // The first subscription offer's token is used; when there are no offers, an
                    // empty string is passed instead.
                    val offerToken = productDetails.let {
                        it.subscriptionOfferDetails?.firstOrNull()?.offerToken
                    }.orEmpty()
                    val productDetailsParams =
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
                    // Owned subscriptions are queried before launching, so that an active one can
                    // be replaced instead of bought alongside.
                    val queryPurchasesParamsSubs =
                        QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)

                    val client = mgr.billingClient
                    client?.queryPurchasesAsync(
                        queryPurchasesParamsSubs.build()
                    ) { subBillingResult, purchasesSubs ->
                        onSubPurchasesResult(
                            productDetailsParams,
                            mgr,
                            productDetails,
                            activity,
                            queryProductResult,
                            subBillingResult,
                            purchasesSubs
                        )

                    }

                } catch (e: Throwable) {
                    LogUtils.instance.error(
                        "BillingMgr",
                        "setProductDetails setProductDetailsParamsList " +
                                " Throwable= $e"
                    )
                    mgr.billingListener?.onFailure(
                        -1, getAppString(R.string.querypurchases) + getAppString(R.string.word_failed) + ":" +
                                e.localizedMessage
                    )
                    return
                }
            } else {
                try {
                    // Uses the same offer choice as ProductInfoQuerier: an offer with
                    // discountDisplayInfo first, otherwise the default offer, whose token then
                    // selects the offer in the flow.
                    val oneTimePurchaseOfferDetails = productDetails
                        .oneTimePurchaseOfferDetailsList?.find {
                            it.discountDisplayInfo != null
                        } ?: productDetails.oneTimePurchaseOfferDetails
                    val productDetailsParams =
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(
                                oneTimePurchaseOfferDetails?.offerToken.orEmpty()
                            )
                            .build()
                    try {
                        val billingFlowParams =
                            BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(
                                    listOf(
                                        productDetailsParams
                                    )
                                )
                                .build()
                        // Recorded before launching, so that onPurchasesUpdated already sees this
                        // id as INAPP and consumes it.
                        mgr.productTypes[productDetails.productId] = BillingClient.ProductType.INAPP
                        val launchResult = mgr.billingClient?.launchBillingFlow(
                            activity, billingFlowParams
                        )

                        // launchBillingFlow only tells whether the flow could start. A non-OK
                        // launch is reported with -1, and the real code appears only in the
                        // message through resultMessage. When it is OK, nothing is reported until
                        // onPurchasesUpdated.
                        if (launchResult?.responseCode != BillingClient.BillingResponseCode.OK) {
                            mgr.billingListener?.onFailure(
                                -1, getAppString(R.string.launchbillingflow) + mgr.resultMessage(launchResult) +
                                        ":" + launchResult?.debugMessage
                            )
                        }
                        LogUtils.instance.info(
                            "BillingMgr",
                            "launchBillingFlow launchResult = ${launchResult?.responseCode},${launchResult?.debugMessage}"
                        )
                    } catch (e: Throwable) {
                        LogUtils.instance.error("BillingMgr", "launchBillingFlow Throwable= $e")
                        mgr.billingListener?.onFailure(
                            -1, getAppString(R.string.launchbillingflow)
                                    + getAppString(R.string.word_failed) + ":" +
                                    e.localizedMessage
                                )
                    }

                } catch (e: Throwable) {
                    LogUtils.instance.error(
                        "BillingMgr",
                        "setProductDetails setProductDetailsParamsList " +
                                " Throwable= $e"
                    )
                    mgr.billingListener?.onFailure(
                        -1, getAppString(R.string.queryproduct)
                                + getAppString(R.string.word_failed) + ":" +
                                e.localizedMessage
                            )
                }
            }
        }

        /**
         * Finishes the subscription path once the owned subscriptions are known, choosing between
         * a plain flow and a replacement flow.
         */
        private fun onSubPurchasesResult(
            productDetailsParams: BillingFlowParams.ProductDetailsParams,
            mgr: BillingMgr,
            productDetails: ProductDetails,
            activity: Activity,
            queryProductResult: BillingResult,
            subBillingResult: BillingResult,
            purchasesSubs: List<Purchase>
        ) {
            // A failed purchases query stops the launch and is reported with its own response
            // code.
            if (subBillingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                mgr.billingListener?.onFailure(
                    subBillingResult.responseCode,
                    getAppString(R.string.querypurchases) + mgr.resultMessage(subBillingResult) + ":" + subBillingResult.debugMessage
                )
                return
            }
            try {
                // Only a subscription that is PURCHASED and acknowledged counts as the current one
                // to replace; an unacknowledged subscription is ignored here.
                val purchase = purchasesSubs.firstOrNull {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED && it.isAcknowledged
                }
                LogUtils.instance.info(
                    "BillingMgr",
                    "querySubPurchases,it.purchaseState = ${purchase?.purchaseState}, purchase = $purchase"
                )
                val oldToken = purchase?.purchaseToken
                // With an old token, the flow becomes a subscription change using
                // CHARGE_FULL_PRICE, which switches plans at once and charges the full price of
                // the new plan. For example, with a monthly plan active, buying the annual one
                // passes the monthly token here; with none active, the plain flow below is used.
                val billingFlowParams = if (!oldToken.isNullOrEmpty()) {
                    val subscriptionUpdateParams =
                        BillingFlowParams.SubscriptionUpdateParams
                            .newBuilder()
                            .setOldPurchaseToken(
                                oldToken
                            )
                            .setSubscriptionReplacementMode(
                                BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE
                            )
                            .build()
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                            listOf(
                                productDetailsParams
                            )
                        )
                        .setSubscriptionUpdateParams(subscriptionUpdateParams)
                        .build()
                } else {
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                            listOf(
                                productDetailsParams
                            )
                        )
                        .build()
                }
                // Recorded as SUBS so that the resulting purchase is acknowledged rather than
                // consumed in handlePurchase.
                mgr.productTypes[productDetails.productId] = BillingClient.ProductType.SUBS
                val launchResult = mgr.billingClient?.launchBillingFlow(
                    activity,
                    billingFlowParams
                )

                // As on the one-time path, a non-OK launch is reported with -1, and the launch
                // code appears only inside the message text.
                if (launchResult?.responseCode != BillingClient.BillingResponseCode.OK) {
                    mgr.billingListener?.onFailure(
                        -1, getAppString(R.string.launchbillingflow) +
                                mgr.resultMessage(launchResult) + ":" +
                                launchResult?.debugMessage
                            )
                }
                LogUtils.instance.info(
                    "BillingMgr",
                    "launchBillingFlow launchResult = ${launchResult?.responseCode},${launchResult?.debugMessage}"
                )
            } catch (e: Throwable) {
                LogUtils.instance.error("BillingMgr", "launchBillingFlow Throwable= $e")
                mgr.billingListener?.onFailure(
                    -1, getAppString(R.string.launchbillingflow) +
                            getAppString(R.string.word_failed) + ":" +
                            e.localizedMessage
                )
                return
            }

        }
    }
}
