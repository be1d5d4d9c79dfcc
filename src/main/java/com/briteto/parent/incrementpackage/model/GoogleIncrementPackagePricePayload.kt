/*
 * Gson-mapped form of a price record that keeps amounts as strings; toPrice converts it.
 */
package com.briteto.parent.incrementpackage.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class GoogleIncrementPackagePricePayload {
    /**
     * Reads either "ProductId" or "productId" from JSON.
     */
    @SerializedName(value = "ProductId", alternate = ["productId"])
    var productId: String = ""

    var formattedPrice: String = ""
    var offFormattedPrice: String = ""
    var priceAmountMicros: String = ""
    var offPriceAmountMicros: String? = null
    /**
     * The default of 100 is treated as no discount by discountPercent.
     */
    var percentageDiscount: Int = 100
    var currencyCode: String = ""

    /**
     * A non-numeric regular amount becomes 0, and a non-numeric or missing offer amount becomes
     * null.
     */
    fun toPrice(): GoogleIncrementPackagePrice {
        return GoogleIncrementPackagePrice(
            productId = productId,
            formattedPrice = formattedPrice,
            offFormattedPrice = offFormattedPrice,
            priceAmountMicros = priceAmountMicros.toLongOrNull() ?: 0L,
            offPriceAmountMicros = offPriceAmountMicros?.toLongOrNull(),
            percentageDiscount = percentageDiscount,
            currencyCode = currencyCode
        )
    }
}
