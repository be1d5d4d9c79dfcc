package com.brasavia.browser

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.briteto.parent.AppApplication
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.FixedBridgeWebView
import com.drabelia.mkwebview.ScanActivity
import com.drabelia.mkwebview.model.MKWebConfig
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

/** The browser page (MKBrowserYIQIActivity with MKBrowserFragment) and the page's calls to its handlers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppApplication::class)
class BrowserPagesTest {
    private val app = ApplicationProvider.getApplicationContext<AppApplication>()

    @Before
    fun signIn() {
        LoginMgr.getInstance().setLoginUserModel(LoginUserModel().apply {
            userId = "u-1"
            token = "tok-1"
        })
    }

    private fun openBrowserPage(url: String): Pair<MKBrowserYIQIActivity, FixedBridgeWebView> {
        MKBrowserYIQIActivity.openBrowser(app, url) { it.showNav = false }
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(MKBrowserYIQIActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MKBrowserFragment>().first()
        return activity to fragment.getBridgeWebView()
    }

    /** What the page side does: window.WebViewJavascriptBridgeNative.send(name, data, callbackId). */
    private fun sendFromPage(webView: BridgeWebView, handler: String, data: String?, callbackId: String?) {
        val native = shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME)
        native.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(native, handler, data, callbackId)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the page side does: WebViewJavascriptBridge.callHandler(name, data, cb). Returns the page's answer. */
    private fun callFromPage(webView: BridgeWebView, handler: String, data: String): String? {
        sendFromPage(webView, handler, data, "cb_$handler")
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
    fun browserActivityLoadsItsPage() {
        val (_, webView) = openBrowserPage("https://h5.example/browser")
        assertEquals("https://h5.example/browser", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun browserPageStoresAValueReadsItBackAndGetsTheDeviceInfo() {
        val (_, webView) = openBrowserPage("https://h5.example/browser")
        sendFromPage(webView, "setLocalFile", "{\"key\":\"lastTab\",\"value\":\"mall\"}", null)
        assertEquals("\"mall\"", callFromPage(webView, "getLocalFile", "lastTab"))
        val answer = JSONObject("{\"v\":" + callFromPage(webView, "getDeviceInfo", "") + "}").getString("v")
        assertEquals(Build.MODEL, JSONObject(answer).getString("MODEL"))
    }

    @Test
    fun browserPageScanAnswersWithTheScannedText() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (activity, webView) = openBrowserPage("https://h5.example/browser")
        sendFromPage(webView, "scan", null, "cb_scan")
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, scan.intent.component?.className)
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "code-42"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("WebViewJavascriptBridge._handleResponseFromNative(\"cb_scan\",\"code-42\");",
            shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun browserPageOpensTheNextBrowserPageFromItsConfig() {
        val (activity, webView) = openBrowserPage("https://h5.example/browser")
        sendFromPage(webView, "pushFromJson", "{\"url\":\"https://h5.example/next\",\"showNav\":true}", null)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MKBrowserYIQIActivity::class.java.name, next.component?.className)
        val config = GsonUtil.fromJson(next.getStringExtra("config"), MKWebConfig::class.java)!!
        assertEquals("https://h5.example/next", config.url)
        assertTrue(config.showNav)
    }

    @Test
    fun browserPageWeChatShareWithoutWeChatSetUpAsksToCheckWeChat() {
        AppApplication.wxApi = null
        val (_, webView) = openBrowserPage("https://h5.example/browser")
        val share = "{\"type\":1,\"scene\":0,\"title\":\"Invite\",\"mediaObject\":{\"webpageUrl\":\"https://h5.example/invite\"}}"
        assertEquals("\"请检查微信是否安装。\"", callFromPage(webView, "AppShareMessage", share))
    }

    @Test
    fun browserPageNotificationCheckReportsTheGrantedNotificationPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val (_, webView) = openBrowserPage("https://h5.example/browser")
        assertEquals("\"1\"", callFromPage(webView, "checkNotificetionPermission", ""))
    }

    @Test
    fun browserPageSharesALinkThroughTheShareSheet() {
        val (activity, webView) = openBrowserPage("https://h5.example/browser")
        sendFromPage(webView, "sharedLinks", "{\"value\":\"https://h5.example/invite\",\"title\":\"Invite\"}", null)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://h5.example/invite", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
