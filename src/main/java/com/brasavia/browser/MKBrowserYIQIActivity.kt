package com.brasavia.browser

import android.app.Activity
import android.content.Intent
import com.drabelia.mkwebview.MKWebViewActivity
import com.drabelia.mkwebview.model.MKWebConfig

open class MKBrowserYIQIActivity(contentLayoutId: Int = R.layout.activity_browser) :
    MKWebViewActivity(contentLayoutId) {

    companion object

    override fun finishBrowser() {
        super.finishBrowser()
        this.finish()
    }

    /**
     * Every exit, including back press, reports RESULT_OK with an empty Intent, so the caller
     * cannot tell how the page was closed.
     */
    override fun finish() {
        val home = Intent()
        setResult(Activity.RESULT_OK, home)
        super.finish()
    }

    override fun createFragment(config: MKWebConfig): MKBrowserFragment {
        val webFragment = MKBrowserFragment.newInstance(config)
        return webFragment
    }
}
