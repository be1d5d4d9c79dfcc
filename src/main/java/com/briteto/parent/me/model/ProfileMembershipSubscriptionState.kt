/*
 * Subscription inputs; defaults mean unsigned, no product types, store channel -1.
 */
package com.briteto.parent.me.model

data class ProfileMembershipSubscriptionState(
    val wechatIsSigned: Boolean = false,
    val wechatProductType: String = "",
    val storeProductType: String = "",
    val storePayChannel: Int = -1
)
