/*
 * Builds a web config whose address picks a test or production page from AdminActivity.a(), stores
 * it as JSON in the fragment arguments, then runs the base w().
 */
package com.briteto.parent.login

import android.os.Bundle
import com.briteto.parent.MKWebMgr
import com.briteto.parent.me.AdminActivity
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.MKWebViewFragment
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.replaceUserParameter

class OldUserFragment :MKWebViewFragment(webMgr = MKWebMgr.a()){
    override fun w() {

        // The escaped \${token} and \${userid} stay literal text rather than Kotlin templates.
        val  sUrl = if (AdminActivity.a()) {
            "https://files-test.example/websites/guard/index.html#/?mpCode=SXB&token=\${token}&userid=\${userid}"
        } else  {
            "https://files.example/websites/guard/index.html#/?mpCode=SXB&token=\${token}&userid=\${userid}"
        }


        val config = MKWebConfig().apply {
            url = sUrl
        }
        // The placeholders are rewritten only when the config's flag is set.
        if (config.replaceUserParameter) {
            config.url = replaceUserParameter(config.url)
        }

        // Replaces any earlier arguments before super.w() runs.
        val bundle = Bundle()
        bundle.putString("config", GsonUtil.toJson(config))
        arguments = bundle
        super.w()
    }

}
