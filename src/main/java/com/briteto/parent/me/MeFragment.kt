/*
 * Shows a web page from ApiUrls.guardMyUrl with the navigation bar hidden, and reloads it when
 * HomeFragment.flagLiveData emits true. initViews builds the web config and stores it as JSON
 * under the "config" argument before calling the base class's initViews. On each true emission,
 * cache clearing runs in Coroutine.async, and the page is reloaded from the same config URL in
 * onSuccess. The back press sends the app to the background instead of leaving this screen.
 */
package com.briteto.parent.me

import android.content.Intent
import android.os.Bundle
import com.briteto.parent.ApiUrls
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.home.HomeFragment
import com.just.agentweb.d
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.MKWebViewFragment
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.replaceUserParameter
import com.drabelia.mkwebview.utils.WebCacheUtil
import app.util.applyTransparentStatusBar
import app.util.getColor

class MeFragment : MKWebViewFragment(webConfig = MKWebMgr.getWebConfig()) {

    override fun onBackPressed(): Boolean {
        // Send the app to the background by showing the home screen
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        // Returning true reports the back press as handled, so the fragment stays in place while
        // the home screen comes up.
        return true
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume rather than once in initViews, so the status bar styling is
        // applied again each time the fragment returns to the foreground.
        applyTransparentStatusBar(true, true, getColor(R.color.main_blue))
    }

    override fun initViews() {
        val myWebConfig = com.drabelia.mkwebview.model.MKWebConfig().apply {
            url = ApiUrls.guardMyUrl
            showNav = false
        }.let { config ->
            if (config.replaceUserParameter) {
                config.url = config.url.replaceUserParameter()
            }
            config
        }
        Bundle().apply {
            putString("config", GsonUtil.toJson(myWebConfig))
            arguments = this
        }
        // The "config" argument is written before this call, so it is already in place when the
        // base class initializes.
        super.initViews()

        // Observing with viewLifecycleOwner ends the subscription when the view is destroyed, and
        // a recreated view subscribes again.
        HomeFragment.flagLiveData.observe(viewLifecycleOwner) {
            swipeRefreshLayoutRefresh(it, myWebConfig)
        }
    }

    private fun swipeRefreshLayoutRefresh(it: Boolean, myWebConfig: MKWebConfig) {
        try {
            // A false value does nothing; only true clears caches and reloads.
            if (it) {
                Coroutine.async {
                    WebCacheUtil.clearWebViewCache()
                    d.a(AppContext.getContext())
                }.onSuccess {
                    // Blank the page first so the page is reloaded from scratch
                    getAgentWeb().m().b("about:blank")
                    getAgentWeb().m().b(myWebConfig.url)
                }
            }
        } catch (t: Throwable) {
            LogUtils.error("MeFragment","HomeFragment.swipeRefreshLayoutRefresh.observe Throwable = ${t}")
        }
    }

}
