package com.drabelia.mkwebview

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The page calls a native handler by name through the bridge and gets the handler's answer back. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    @Test
    fun pageCallReachesHandlerAndIsAnswered() {
        val webView = FixedBridgeWebView(ApplicationProvider.getApplicationContext())
        var received: String? = null
        webView.registerHandler("getDeviceInfo") { data, function ->
            received = data
            function.onCallBack("{\"BRAND\":\"x\"}")
        }
        // What the page side does: window.WebViewJavascriptBridgeNative.send(name, data, callbackId)
        val native = shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME)
        native.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(native, "getDeviceInfo", "{\"q\":1}", "cb_1")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("{\"q\":1}", received)
        val answer = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(answer, answer.contains("_handleResponseFromNative(\"cb_1\",\"{\\\"BRAND\\\":\\\"x\\\"}\")"))
    }
}
