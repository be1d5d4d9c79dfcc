/*
 * Wraps an enable flag, true by default, and a banner list that starts empty.
 */
package com.briteto.parent.login.model

class Banners {
    val IsEnable = true
    val BannerList = emptyList<Banner>()
}
