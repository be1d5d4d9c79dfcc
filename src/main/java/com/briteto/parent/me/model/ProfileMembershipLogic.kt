/*
 * Pure decision functions for profile membership: the active expiry, the active subscription
 * product, renewal status, plan period and reminder visibility. activeSubscriptionProductType
 * checks the WeChat subscription first, then the store one. Both use subscriptionExpiryTimestamp
 * to decide which expiry time applies to a product. Timestamps are compared against a
 * caller-supplied nowSeconds.
 */
package com.briteto.parent.me.model

object ProfileMembershipLogic {
    /**
     * Seven days in seconds: 7 × 24 × 60 × 60 = 604800.
     */
    private const val EXPIRY_REMINDER_SECONDS = 7L * 24L * 60L * 60L
    /**
     * Only store pay channels 3 and 4 count as a store subscription.
     */
    private val storePayChannels = setOf(3, 4)

    fun activeMembershipExpiryTimestamp(
        vipIsSigned: Boolean,
        vipUseExpireTime: Long,
        primaryMembershipExpireTime: Long,
        nowSeconds: Long
    ): Long {
        // When VIP is signed, only the primary expiry counts. Otherwise the later of the two is
        // used. For example, unsigned with vip 100 and primary 200 gives 200 at now 150, but 0 at
        // now 250.
        val activeExpireTime = if (vipIsSigned) {
            primaryMembershipExpireTime
        } else {
            maxOf(vipUseExpireTime, primaryMembershipExpireTime)
        }
        return activeExpireTime.takeIf { it > nowSeconds } ?: 0L
    }

    fun activeSubscriptionProductType(
        state: ProfileMembershipSubscriptionState,
        vipIsSigned: Boolean,
        vipUseExpireTime: Long,
        primaryMembershipExpireTime: Long,
        nowSeconds: Long,
    ): String {
        // Product types are trimmed before use. When both the WeChat and store subscriptions
        // qualify, WeChat wins. When neither qualifies, the result is an empty string.
        val wechatProductType = state.wechatProductType.trim()
        if (
            state.wechatIsSigned &&
            wechatProductType.isNotEmpty() &&
            subscriptionExpiryTimestamp(
                wechatProductType,
                vipIsSigned,
                vipUseExpireTime,
                primaryMembershipExpireTime
            ) > nowSeconds
        ) {
            return wechatProductType
        }
        val storeProductType = state.storeProductType.trim()
        if (
            state.storePayChannel in storePayChannels &&
            storeProductType.isNotEmpty() &&
            subscriptionExpiryTimestamp(
                storeProductType,
                vipIsSigned,
                vipUseExpireTime,
                primaryMembershipExpireTime
            ) > nowSeconds
        ) {
            return storeProductType
        }
        return ""
    }

    fun hasRenewalSubscription(state: ProfileMembershipSubscriptionState): Boolean {
        // A WeChat signing alone means renewal, with no product check. The store path also needs a
        // qualifying channel and a non-blank product type.
        if (state.wechatIsSigned) return true
        return state.storePayChannel in storePayChannels && state.storeProductType.isNotBlank()
    }

    fun period(productType: String): ProfileMembershipPeriod {
        // Matching is by case-insensitive prefix, so "yearPlus" gives YEAR and "Season3" gives
        // QUARTER.
        return when {
            productType.startsWith("Year", ignoreCase = true) -> ProfileMembershipPeriod.YEAR
            productType.startsWith("Season", ignoreCase = true) -> ProfileMembershipPeriod.QUARTER
            productType.startsWith("Month", ignoreCase = true) -> ProfileMembershipPeriod.MONTH
            else -> ProfileMembershipPeriod.UNKNOWN
        }
    }

    fun shouldShowExpirationReminder(
        state: ProfileMembershipSubscriptionState,
        remainderSeconds: Long,
    ): Boolean {
        // With a renewal subscription, the reminder shows only once time has run out (a negative
        // remainder). Without one, it shows under seven days. For example, 259200 seconds (three
        // days) is below 604800, so it shows.
        return if (hasRenewalSubscription(state)) {
            remainderSeconds < 0L
        } else {
            remainderSeconds < EXPIRY_REMINDER_SECONDS
        }
    }

    fun shouldShowSecondaryDeviceUpgradeTip(
        hasBoundDevices: Boolean,
        hasSecondaryBoundDevice: Boolean,
        maxDeviceCount: Long,
        boundDeviceCount: Long,
        nowSeconds: Long,
    ): Boolean {
        return hasBoundDevices && hasSecondaryBoundDevice && maxDeviceCount > nowSeconds && boundDeviceCount < nowSeconds
    }

    fun subscriptionExpiryTimestamp(
        productType: String,
        vipIsSigned: Boolean,
        vipUseExpireTime: Long,
        primaryMembershipExpireTime: Long,
    ): Long {
        // A signed VIP, or any Plus product, uses the primary expiry. For example, an unsigned
        // "MonthPlus" uses primaryMembershipExpireTime, while an unsigned "Month" uses
        // vipUseExpireTime.
        return if (vipIsSigned || productType.isSvipProduct()) {
            primaryMembershipExpireTime
        } else {
            vipUseExpireTime
        }
    }

    /**
     * "Plus" may appear anywhere in the product type and in any letter case.
     */
    private fun String.isSvipProduct(): Boolean = contains("Plus", ignoreCase = true)
}
