/*
 * One voucher bundle: product id, voucher count, fixed fallback price and bulk flag.
 */
package com.briteto.parent.incrementpackage.model

data class GoogleIncrementPackageOption(
    val productId: String,
    val quantity: Int,
    val fallbackPrice: Double,
    val isBulk: Boolean
)
