/*
 * Loads store details for a list of product ids of one type and turns them into a JSON list of
 * price maps for a BillingInfoListener. It acts as the connection listener passed by
 * BillingMgr.queryProductDetails: once setup is OK, it queries details through the manager's
 * client. The result callback builds one map per product, records each product's type in
 * BillingMgr.productTypes and reports the JSON. Setup failures, disconnects and exceptions while
 * building the query go to onFailure instead.
 */
package com.briteto.parent.product

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.briteto.parent.R
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import app.util.getAppString

/**
 * Holds the query inputs until the connection callback fires. Each instance serves one
 * startConnection call from BillingMgr.queryProductDetails.
 */
internal class ProductInfoQuerier(
    private val productIds: List<String>,
    private val mgr: BillingMgr,
    private val infoListener: BillingMgr.BillingInfoListener,
    private val productType: String,
) : BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        LogUtils.instance.info("BillingMgr", "queryPurchases onBillingServiceDisconnected")
        // A disconnect is reported with code -1 straight to the info listener given at
        // construction.
        infoListener.onFailure(-1, getAppString(R.string.billingservicedisconnected))
    }

    override fun onBillingSetupFinished(startBillingResult: BillingResult) {
        LogUtils.instance.info(
            "BillingMgr",
            "queryPurchases startConnection startBillingResult = " +
                    "${startBillingResult.responseCode},${startBillingResult.debugMessage}"
        )
        if (startBillingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // A failed setup stops here. The message joins the billinng_startconnection text, the
            // resultMessage text for the code and the debug message.
            infoListener.onFailure(
                startBillingResult.responseCode,
                getAppString(R.string.billinng_startconnection) + mgr.resultMessage(startBillingResult) + ":" + startBillingResult.debugMessage
            )
            return
        }
        try {
            val productType = productType
            // Every id is queried with the same product type, so a single call cannot mix
            // subscriptions and one-time products.
            val productList = productIds.map { productId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()
            }

            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            // Non-null here, because BillingMgr builds the client before calling startConnection
            // with this listener. The try only covers building and sending the query; the result
            // callback runs later, outside it.
            val client = mgr.billingClient!!
            client.queryProductDetailsAsync(
                queryProductDetailsParams,
            ) { queryProductResult, productDetailsResult ->
                onProductDetailsLoaded(
                    productType, mgr, infoListener, queryProductResult, productDetailsResult
                )

            }
        } catch (e: Throwable) {
            LogUtils.instance.error(
                "BillingMgr",
                "queryPurchases queryPurchasesAsync Throwable= $e"
            )
            infoListener.onFailure(
                -1, getAppString(R.string.queryproduct) + getAppString(R.string.word_failed) + ":" +
                        e.localizedMessage
            )
        }
    }

    private companion object { 
        private fun onProductDetailsLoaded(
            productType: String,
            mgr: BillingMgr,
            infoListener: BillingMgr.BillingInfoListener,
            queryProductResult: BillingResult,
            productDetailsResult: QueryProductDetailsResult
        ) {
            // One map per returned product. Ids the store does not return are simply absent from
            // the JSON list.
            val productDetailsList = productDetailsResult.productDetailsList.map { productDetails ->
                val (
                    formattedPrice,
                    offFormattedPrice,
                    priceCurrencyCode,
                    priceAmountMicros,
                    offPriceAmountMicros,
                    percentageDiscount
                ) = if (productType == BillingClient.ProductType.SUBS) {
                    // For subscriptions, formattedPrice is the first pricing phase of the last
                    // offer, and the discounted fields come from the first phase of the first
                    // offer; with a single offer both are the same. percentageDiscount is fixed at
                    // 100, which the map marks as no discount.
                    ProductPrices(
                        productDetails.subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.pricingPhaseList?.get(
                            0
                        )?.formattedPrice ?: "",
                        productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                            0
                        )?.formattedPrice ?: "",
                        (productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                            0
                        )?.priceCurrencyCode ?: ""),
                        productDetails.subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.pricingPhaseList?.get(
                            0
                        )?.priceAmountMicros ?: "",
                        productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                            0
                        )?.priceAmountMicros ?: "",
                        100
                    )
                } else {
                    // An offer that carries discountDisplayInfo is preferred for the discounted
                    // fields, with the default offer as fallback; the plain price fields always
                    // come from the default offer. For example, an offer with percentageDiscount
                    // 20 fills offFormattedPrice and 20, while the default offer fills
                    // formattedPrice.
                    val oneTimePurchaseOfferDetails =
                        productDetails.oneTimePurchaseOfferDetailsList?.find {
                            it.discountDisplayInfo != null
                        } ?: productDetails.oneTimePurchaseOfferDetails
                    ProductPrices(
                        productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                            ?: "",
                        oneTimePurchaseOfferDetails?.formattedPrice ?: "",
                        oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "",
                        productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros
                            ?: "",
                        oneTimePurchaseOfferDetails?.priceAmountMicros
                            ?: "",
                        oneTimePurchaseOfferDetails?.discountDisplayInfo?.percentageDiscount
                            ?: 100
                    )
                }
                // Records the type so that BillingMgr.onPurchasesUpdated can later choose
                // acknowledge or consume for this id.
                if (productType == BillingClient.ProductType.SUBS) {
                    mgr.productTypes[productDetails.productId] = BillingClient.ProductType.SUBS
                } else {
                    mgr.productTypes[productDetails.productId] = BillingClient.ProductType.INAPP
                }
                // Amount values are in micros, or empty strings when the offer or pricing phase is
                // missing.
                mapOf(
                    "ProductId" to productDetails.productId,
                    "formattedPrice" to formattedPrice,
                    "offFormattedPrice" to offFormattedPrice,
                    "priceAmountMicros" to priceAmountMicros,
                    "offPriceAmountMicros" to offPriceAmountMicros,
                    "percentageDiscount" to percentageDiscount, // 100 No discount
                    "currencyCode" to priceCurrencyCode
                )
            }
            val jsonProducts = GsonUtil.toJson(productDetailsList)
            LogUtils.instance.info("BillingMgr", "productDetailsList = $jsonProducts")
            infoListener.success(jsonProducts)
        }
    }
}

/**
 * Destructured by position in onProductDetailsLoaded, so the field order must match the order of
 * the arguments given there. The amount fields are Any because they hold either a Long micros
 * value or an empty-string fallback.
 */
private data class ProductPrices(
    val formattedPrice: String,
    val offFormattedPrice: String,
    val priceCurrencyCode: String,
    val priceAmountMicros: Any,
    val offPriceAmountMicros: Any,
    val percentageDiscount: Int
)
