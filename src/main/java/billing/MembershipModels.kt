package billing

import androidx.compose.ui.graphics.Color

/** The colours of the membership screen, in the order the screen passes them. */
data class MembershipColors(
    val background: Color,
    val surface: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val accent: Color,
    val buttonBackground: Color,
    val buttonText: Color,
    val outline: Color,
    val tagBackground: Color,
    val tagBorder: Color,
    val bannerText: Color,
    val bannerBackground: Color,
    val bannerBorder: Color
)

data class MembershipFeature(val title: String, val emoji: String)

data class PromoBanner(val imageRes: Int, val text: String)

/** A Play subscription price; the intro price is the first phase of the first offer. */
data class SubscriptionPrice(
    val productId: String,
    val formattedPrice: String,
    val offFormattedPrice: String,
    val priceAmountMicros: Long,
    val offPriceAmountMicros: Long?,
    val currencyCode: String
) {
    val introPriceMicros: Long? get() = offPriceAmountMicros
    val introFormattedPrice: String get() = offFormattedPrice
}

/** A subscription product of the app and the plan tag the account gets from it. */
data class MembershipProduct(val productId: String, val tags: String)

data class MembershipPlan(val details: SubscriptionPrice, val product: MembershipProduct)

data class MembershipUiState(
    val isLoading: Boolean,
    val message: String,
    val plans: List<MembershipPlan>,
    val selectedProductId: String,
    val currentTag: String,
    val expiryTimestamp: Long,
    val showProcessingDialog: Boolean,
    val showSuccessDialog: Boolean
)

object PlanPricing {
    /** The price of one month of the plan: a year is 12 months, a season 3. */
    @JvmStatic
    fun monthlyPriceMicros(priceAmountMicros: Long, tags: String): Long = when (tags) {
        "YearPlus" -> priceAmountMicros / 12
        "SeasonPlus" -> priceAmountMicros / 3
        else -> priceAmountMicros
    }
}
