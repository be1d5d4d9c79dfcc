package incrementui

import androidx.compose.ui.graphics.Color
import com.briteto.parent.ApiUrls
import com.briteto.parent.incrementpackage.model.GoogleIncrementPackagePrice

/** The increment-package page of the H5 site (VipLimit), for the given package type, as ApiUrls builds it. */
object IncrementPackagePages {
    @JvmStatic
    fun webUrl(packageType: String): String =
        "${ApiUrls.getWebBaseUrl()}VipLimit?Tags=$packageType&language=\${language}&token=\${token}&userid=\${userid}"
}

data class PackageTheme(
    val background: Color,
    val card: Color,
    val cardSoft: Color,
    val cardTinted: Color,
    val line: Color,
    val primary: Color,
    val content: Color,
    val text: Color,
    val selectedBackground: Color,
    val disabledButton: Color,
    val shadow: Color,
)

data class PackageUiState(
    val voucherCount: Int?,
    val prices: Map<String, GoogleIncrementPackagePrice>,
    val selectedProductId: String,
    val isPurchasing: Boolean,
    val isUsingVoucher: Boolean,
    val showVoucherDialog: Boolean,
)
