/*
 * Opens a clicked banner's url in the in-app web view, together with the shared url parameters.
 */
package com.briteto.parent.home

import com.briteto.parent.MKWebMgr
import com.briteto.parent.login.model.Banner
import com.drabelia.mkwebview.MKWebViewActivity
import com.youth.banner.listener.OnBannerListener

class BannerClickListener(private val bannerView: com.youth.banner.Banner<*, *>) : OnBannerListener<Banner> {

    override fun OnBannerClick(data: Banner?, position: Int) {
        when {
            // Null data, a null url or an empty url do nothing, and position is never used.
            data?.url?.isNotEmpty() == true -> {
                MKWebViewActivity.start(bannerView.context, data.url, MKWebMgr.getUrlParams())
            }
        }
    }

}
