package webview

import com.drabelia.mkwebview.model.MKWebConfig

/**
 * The page set-up handed to MKWebViewActivity.start: [showNav] false hides the native navigation bar (the page
 * draws its own). [mask] is the decompiled call's default-argument mask and selects nothing.
 */
class WebViewOptions(private val showNav: Boolean, private val mask: Int) : (MKWebConfig) -> Unit {
    override fun invoke(config: MKWebConfig) {
        config.showNav = showNav
    }
}
