/*
 * Price of one product, with an optional discounted amount; the derived properties choose what to
 * show and charge.
 */
package com.briteto.parent.incrementpackage.model

data class GoogleIncrementPackagePrice(
    val productId: String,
    val formattedPrice: String,
    val offFormattedPrice: String,
    val priceAmountMicros: Long,
    val offPriceAmountMicros: Long?,
    val percentageDiscount: Int,
    val currencyCode: String
) {

    /**
     * Only 1..99 counts as a discount, so 0 or 100, the payload default, gives 0.
     */
    val discountPercent: Int
        get() {
            val discount = percentageDiscount
            return if (discount in 1..99) discount else 0
        }

    /**
     * Offer text is used only if an offer amount above zero exists and its text isn't blank.
     */
    val payableFormattedPrice: String
        get() {
            val off = offPriceAmountMicros
            return if (off != null && off > 0L) {
                offFormattedPrice.takeIf { it.isNotBlank() } ?: formattedPrice
            } else {
                formattedPrice
            }
        }

    /**
     * For example, an offer of null or 0 with a price of 4990000 gives 4990000.
     */
    val payableAmountMicros: Long
        get() = offPriceAmountMicros?.takeIf { it > 0L } ?: priceAmountMicros
}
