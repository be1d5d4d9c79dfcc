package com.briteto.parent

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.me.model.UserAppConfigModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.product.BillingMgr
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.PreferenceHelper
import com.drabelia.mkwebview.FixedBridgeWebView
import com.drabelia.mkwebview.MKWebViewActivity
import com.drabelia.mkwebview.MKWebViewFragment
import com.drabelia.mkwebview.model.replaceUserParameter
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import stubs.backend.BackendStandIn

/** H5 pages as the app opens them: MKWebViewActivity with MKWebMgr as the bridge, and the page's calls to it. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val backend: BackendStandIn = AppRun.backend()
    private val token = backend.issueToken(AppRun.PHONE)

    @After
    fun stop() {
        AppRun.stop(backend)
        // No store client and no session outlive the test.
        BillingMgr.getInstance().billingClient = null
        LoginMgr.getInstance().setLoginUserModel(null)
        LoginMgr.getInstance().setUserInfoModel(null)
    }

    private fun openPage(url: String): FixedBridgeWebView {
        AppRun.storeSession(backend, token)
        MKWebViewActivity.start(AppRun.app, url, MKWebMgr.getInstance()) {
            it.useNewTask = true
            it.showNav = false
        }
        val activity = AppRun.launch(shadowOf(AppRun.app).nextStartedActivity) as MKWebViewActivity
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<MKWebViewFragment>().first().getBridgeWebView()
    }

    /** What the page side does: WebViewJavascriptBridge.callHandler(name, data, cb). Returns the page's answer. */
    private fun callFromPage(webView: BridgeWebView, handler: String, data: String): String? {
        val native = shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME)
        native.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(native, handler, data, "cb_$handler")
        val prefix = "WebViewJavascriptBridge._handleResponseFromNative(\"cb_$handler\","
        // One main-thread task at a time: the app's own pushes to the page may follow the answer in the same pass.
        val main = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            if (main.isIdle) {
                Thread.sleep(10)
                ShadowSystemClock.advanceBy(Duration.ofMillis(10))
            } else main.runOneTask()
            val js = shadowOf(webView).lastEvaluatedJavascript ?: ""
            if (js.startsWith(prefix)) return JSONObject("{\"a\":" + js.removePrefix(prefix).removeSuffix(");") + "}").getString("a")
        }
        return null
    }

    @Test
    fun pageOpensWithUserValuesFilledIn() {
        val webView = openPage("https://h5.example/bind?token=\${token}&userid=\${userid}")
        assertEquals("https://h5.example/bind?token=$token&userid=${backend.userId(AppRun.PHONE)}", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aPageRebuiltByTheSystemKeepsItsAddressAndBridge() {
        AppRun.storeSession(backend, token)
        MKWebViewActivity.start(AppRun.app, "https://h5.example/guard", MKWebMgr.getInstance()) { it.useNewTask = true }
        val controller = Robolectric.buildActivity(MKWebViewActivity::class.java, shadowOf(AppRun.app).nextStartedActivity).setup()
        // A rotation: the activity and its page are rebuilt from the saved state.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = controller.get().supportFragmentManager.fragments.filterIsInstance<MKWebViewFragment>().single().getBridgeWebView()
        assertEquals("https://h5.example/guard", shadowOf(webView).lastLoadedUrl)
        assertEquals("4.9.0", callFromPage(webView, "getAppVersion", ""))
        controller.pause().stop().destroy()
    }

    @Test
    fun pageCallsReachMKWebMgrAndAreAnswered() {
        // A parent without security settings on this phone, and a store that is not set up yet.
        AppSettingMgr.getInstance().userAppConfigModel = UserAppConfigModel()
        BillingMgr.getInstance().billingClient = null
        val webView = openPage("https://h5.example/guard")

        // After a bind change the page has the app reload the account; the user info it then reads is the stand-in's.
        assertEquals("", callFromPage(webView, "subscribeEvent", "bindInfo"))
        val userInfo = callFromPage(webView, "getStoredValue", "userInfo")!!
        assertEquals("Li Hua", JSONObject(userInfo).getString("Name"))
        // The membership page's address carries the parent's region and name as well.
        AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode = "HK"
        assertTrue(ApiUrls.vipCardUrl.replaceUserParameter().contains("regionCode=HK&token=$token&userid=${backend.userId(AppRun.PHONE)}&realname=Li Hua&"))

        // Settings of any type are answered as text, and the app has a version, below the stand-in's release (5.0.0).
        PreferenceHelper.put("switchAPIUrl", 2)
        assertEquals("2", callFromPage(webView, "readSetting", "switchAPIUrl"))
        assertEquals("4.9.0", callFromPage(webView, "getAppVersion", ""))

        // A scan started by the page: its text is kept under the page's key, and the page is told.
        callFromPage(webView, "startScan", "bindCode")
        val activity = webView.context as Activity
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("SCAN_RESULT", "BIND-4711"))
        shadowOf(Looper.getMainLooper()).idle()
        val pushed = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(pushed, pushed.contains("onReceive") && pushed.contains("bindCode") && pushed.contains("BIND-4711"))
        assertEquals("BIND-4711", callFromPage(webView, "getStoredValue", "bindCode"))

        // The page picks the Android child and sends it a command over the hub.
        val child = LoginMgr.getInstance().getBindInfoModel().deviceUserList.first { !it.isIOS }
        assertEquals(child.deviceUserId, JSONObject(callFromPage(webView, "registerListener", child.deviceUserId)!!).getString("DeviceUserId"))
        MainHubConnManager.connect()
        assertTrue(AppRun.waitFor { MainHubConnManager.isHubConnected() })
        backend.setOnline(child.deviceUserId, true)
        assertEquals("", callFromPage(webView, "sendMessage", "{\"Name\":\"DeviceStateDataOn\",\"Parms\":[\"Applet\",\"\"]}"))

        // Opening a protected page with no security set: the check passes.
        assertEquals("", callFromPage(webView, "openCamera", "AppStart"))

        // No store on this device: the price query fails, the page gets "" and the user a toast.
        assertEquals("", callFromPage(webView, "callJsFunction", "{\"productIds\":[\"vip_month\"],\"productType\":\"inapp\"}"))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(AppRun.app.getString(R.string.word_failed)))
        assertEquals(null, MKWebMgr.getInstance().getPriceForProduct("vip_month"))
    }
}
