/*
 * Opens the configured web page url in the in-app web view with the shared url parameters, using
 * the fragment's context.
 */
package com.briteto.parent.home

import com.briteto.parent.AppConfigHelper
import com.briteto.parent.MKWebMgr
import com.drabelia.mkwebview.MKWebViewActivity

class OpenWebPageAction(private val fragment: HomeFragment) :
        () -> Unit {
    override fun invoke() {
        MKWebViewActivity.start(fragment.context,
                AppConfigHelper.webPageUrl,
                MKWebMgr.getUrlParams())
    }
}
