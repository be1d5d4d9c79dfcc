package util

import kotlin.math.roundToInt

object AmountUtils {
    /** A paid amount as the whole number the purchase event reports, rounded. */
    fun toReportAmount(amount: Double): Int = amount.roundToInt()
}
