/*
 * Opens a web page in a hosting activity: openBrowser fills a config, serializes it to JSON as the
 * "config" intent extra and starts this activity, whose page comes from an MKBrowserFragment built
 * from that config. Finishing always returns RESULT_OK.
 */
package com.brasavia.browser

import android.app.Activity
import android.content.Intent
import android.content.Context
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.MKWebViewActivity
import com.drabelia.mkwebview.model.MKWebConfig

open class MKBrowserYIQIActivity(contentLayoutId: Int = R.layout.activity_browser) :
    MKWebViewActivity(contentLayoutId) {

    companion object {
        /** Opens a browser page: the builder sets the config, the url fills an empty config url. */
        fun openBrowser(context: Context, url: String, function: ((config: MKWebConfig) -> Unit)? = null) {
            val config = MKWebConfig()
            function?.invoke(config)
            // A url set by the builder wins; the url argument is used only when the config url is
            // still empty.
            if (config.url.isEmpty()) config.url = url
            val intent = Intent(context, MKBrowserYIQIActivity::class.java).putExtra("config", GsonUtil.toJson(config))
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added then, as well as when the config asks for it.
            if (config.useNewTask || context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun finishBrowser() {
        super.finishBrowser()
        this.finish()
    }

    override fun finish() {
        val home = Intent()
        setResult(Activity.RESULT_OK, home)
        super.finish()
    }

    override fun createFragment(config: MKWebConfig): MKBrowserFragment {
        val webFragment = MKBrowserFragment.createInstance(config)
        return webFragment
    }
}
