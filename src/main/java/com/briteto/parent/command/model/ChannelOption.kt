/*
 * Plain data holder whose fields default to empty; IndexTable keeps one as its nullable Option.
 */
package com.briteto.parent.command.model

class ChannelOption {
    var AppStoreCoverUrl = ""
    var AppStoreCarousels = listOf<Any?>()
    var AppStoreHots = listOf<String>()
    var AppStoreRecommends = listOf<Any?>()
    var AllowSelfInstalls = listOf<String>()
}
