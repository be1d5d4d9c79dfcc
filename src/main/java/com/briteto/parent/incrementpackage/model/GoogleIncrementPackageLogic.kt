/*
 * Holds the fixed catalogue for increment packages: the package type keys the app accepts, five
 * voucher bundles with counts and fallback prices, and the product names sent to the API. All data
 * is constant, and every function reads these shared lists without changing them.
 */
package com.briteto.parent.incrementpackage.model

import app.http.RxRequests
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.http.Response
import rxhttp.toAwait
import rxhttp.tryAwait

object GoogleIncrementPackageLogic {
    /**
     * Package type keys; only these pass isSupportedPackageType and get a specific name from
     * productNameForApi.
     */
    const val CAMERA_AUDIO_PACKAGE = "CameraAudioPackage"
    const val SCREEN_PACKAGE = "ScreenPackage"
    const val SENIOR_SCREEN_PACKAGE = "SeniorScreenPackage"
    const val CONTINUOUS_VIDEO_PACKAGE = "ContinuousVideoPackage"
    const val CONTINUOUS_AUDIO_PACKAGE = "ContinuousAudioPackage"

    /**
     * Product ids of the voucher bundles, each paired with a quantity in options below.
     */
    const val ONE_VOUCHER = "one_vouchers"
    const val FIVE_VOUCHERS = "five_vouchers"
    const val FIFTY_VOUCHERS = "fifty_vouchers"
    const val ONE_HUNDRED_VOUCHERS = "one_hundred_vouchers"
    const val TWO_HUNDRED_VOUCHERS = "two_hundred_vouchers"

    private val supportedPackageTypes = setOf(
        CAMERA_AUDIO_PACKAGE,
        SCREEN_PACKAGE,
        SENIOR_SCREEN_PACKAGE,
        CONTINUOUS_VIDEO_PACKAGE,
        CONTINUOUS_AUDIO_PACKAGE
    )

    /**
     * Ordered from 1 to 200 vouchers, and options() and productIds() return this same order. Only
     * the single voucher has isBulk false.
     */
    private val options = listOf(
        GoogleIncrementPackageOption(ONE_VOUCHER, 1, fallbackPrice = 0.99, isBulk = false),
        GoogleIncrementPackageOption(FIVE_VOUCHERS, 5, fallbackPrice = 2.00, isBulk = true),
        GoogleIncrementPackageOption(FIFTY_VOUCHERS, 50, fallbackPrice = 20.90, isBulk = true),
        GoogleIncrementPackageOption(ONE_HUNDRED_VOUCHERS, 100, fallbackPrice = 54.99, isBulk = true),
        GoogleIncrementPackageOption(TWO_HUNDRED_VOUCHERS, 200, fallbackPrice = 84.99, isBulk = true)
    )

    /**
     * This is an exact set lookup, so "screenPackage" returns false.
     */
    fun isSupportedPackageType(packageType: String): Boolean {
        return packageType in supportedPackageTypes
    }

    fun options(): List<GoogleIncrementPackageOption> = options

    fun productIds(): List<String> = options.map { it.productId }

    /**
     * The signed-in account's vouchers for one package type, from the backend; null while it can't be had.
     */
    suspend fun voucherCount(packageType: String): Int? {
        val user = LoginMgr.getInstance().loginUserModel ?: return null
        return RxRequests.newRequest("/api/guards-overseas/voucher-count")
            .l("token", user.token)
            .add("guardUserId", user.userId)
            .add("PackageType", packageType)
            .toAwait<Response<Int>>().tryAwait()?.data
    }

    /**
     * Any key outside the five types falls back to the generic name, so an unsupported or empty
     * type still gets a value.
     */
    fun productNameForApi(packageType: String): String {
        return when (packageType) {
            CAMERA_AUDIO_PACKAGE -> "拍照录音增量包"
            SCREEN_PACKAGE -> "同屏监管增量包"
            SENIOR_SCREEN_PACKAGE -> "高级同屏增量包"
            CONTINUOUS_VIDEO_PACKAGE -> "连续录像增量包"
            CONTINUOUS_AUDIO_PACKAGE -> "连续录音增量包"
            else -> "增量包"
        }
    }
}
