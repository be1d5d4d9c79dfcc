/*
 * Shows the shop page in a web view fragment with the navigation bar turned off. initViews builds
 * a web config, serialises it to JSON under the "config" argument and only then calls the base
 * initViews. The status bar is restyled on every resume, and back presses go to the device home
 * screen.
 */
package com.briteto.parent.shop

import android.content.Intent
import android.os.Bundle
import com.briteto.parent.ApiUrls
import com.briteto.parent.MKWebMgr
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.MKWebViewFragment
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.replaceUserParameter
import res.Attr
import app.util.applyTransparentStatusBar
import app.util.getThemeAttr

class ShopFragment : MKWebViewFragment(
    appId = MKWebMgr.appId()
) {

    /**
     * Sends the user to the device home screen instead of going back, and returns true.
     */
    override fun onBackPressed(): Boolean {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume so the bar follows the current night-mode setting and the
        // theme's background colour.
        applyTransparentStatusBar(
            true,
            AppSettingMgr.instance.isNighModel(),
            getThemeAttr(Attr.mainViewBackground)
        )
    }

    override fun initViews() {
        val config = MKWebConfig()
        config.url = ApiUrls.mallUrl
        config.showNav = false
        // When the config's replaceUserParameter flag is set, user parameters are substituted into
        // the mall URL before the config is serialised.
        if (config.replaceUserParameter) {
            config.url = config.url.replaceUserParameter()
        }
        val json = GsonUtil.toJson(config)
        val args = Bundle();
        args.putString("config", json)
        // Arguments are replaced before super.initViews() runs.
        this.arguments = args
        super.initViews()
    }

}
