/*
 * Holds a subscription price with its amounts as strings and turns it into a SubscriptionPrice,
 * parsing the micro amounts into Long values.
 */
package com.briteto.parent.membership

import androidx.annotation.Keep
import billing.SubscriptionPrice

@Keep
class GooglePlaySubscriptionPricePayload {
    var ProductId: String = ""
    var formattedPrice: String = ""
    var offFormattedPrice: String = ""
    var priceAmountMicros: String = ""
    var offPriceAmountMicros: String? = null
    var currencyCode: String = ""

    /**
     * A bad regular amount becomes 0, while a missing or bad discounted amount becomes null.
     */
    fun toPrice(): SubscriptionPrice = SubscriptionPrice(
        productId = ProductId,
        formattedPrice = formattedPrice,
        offFormattedPrice = offFormattedPrice,
        priceAmountMicros = priceAmountMicros.toLongOrNull() ?: 0L,
        offPriceAmountMicros = offPriceAmountMicros?.toLongOrNull(),
        currencyCode = currencyCode
    )
}
