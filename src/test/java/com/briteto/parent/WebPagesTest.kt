package com.briteto.parent

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.model.UserInfoModel
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.FixedBridgeWebView
import com.drabelia.mkwebview.MKWebViewActivity
import com.drabelia.mkwebview.MKWebViewFragment
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** H5 pages as the app opens them: MKWebViewActivity with MKWebMgr as the bridge, and the page's calls to it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppApplication::class)
class WebPagesTest {
    private val app = ApplicationProvider.getApplicationContext<AppApplication>()

    @Before
    fun signIn() {
        LoginMgr.getInstance().setLoginUserModel(LoginUserModel().apply {
            userId = "u-1"
            token = "tok-1"
        })
    }

    private fun openPage(url: String): FixedBridgeWebView {
        MKWebViewActivity.start(app, url, MKWebMgr.getInstance()) {
            it.useNewTask = true
            it.showNav = false
        }
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(MKWebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MKWebViewFragment>().first()
        return fragment.getBridgeWebView()
    }

    /** What the page side does: WebViewJavascriptBridge.callHandler(name, data, cb). Returns the page's answer. */
    private fun callFromPage(webView: BridgeWebView, handler: String, data: String): String? {
        val native = shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME)
        native.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(native, handler, data, "cb_$handler")
        val prefix = "WebViewJavascriptBridge._handleResponseFromNative(\"cb_$handler\","
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val js = shadowOf(webView).lastEvaluatedJavascript ?: ""
            if (js.startsWith(prefix)) return js.removePrefix(prefix).removeSuffix(");")
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun pageOpensWithUserValuesFilledIn() {
        val webView = openPage("https://h5.example/bind?token=\${token}&userid=\${userid}")
        assertEquals("https://h5.example/bind?token=tok-1&userid=u-1", shadowOf(webView).lastLoadedUrl)
    }

}
