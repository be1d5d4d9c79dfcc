/*
 * Holds the contracts between the web module and its host app. A process-wide HostCallback is set
 * once through register or setCallback. A NativeBridge is what MKWebViewFragment calls by handler
 * name when the page asks. An EventSink lets the bridge push events back into the page. The sink
 * reaches the bridge as the argument of notifyEvent, when a page starts loading, and of
 * deliverEvent, when the page's view is destroyed.
 */
package com.drabelia.mkwebview

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.github.lzyzsd.jsbridge.d

object CallbackHolder {
    interface HostCallback {
        fun getAppKey(): String
        fun getAppId(): String
        fun getToken(): String
        fun getTimestamp(): Long
        fun getUserId(): String
        fun getDeviceId(): String
        fun getChannel(): String
        fun getRegionCode(): String
        fun getVersionName(): String
        fun getPackageName(): String
        fun isDebug(): Boolean
    }

    /**
     * The page reaches every method here by its own name through
     * MKWebViewFragment.registerPageHandlers, except notifyEvent and deliverEvent, which the
     * fragment calls itself. String results go back to the page as the handler's answer, and
     * methods that take a callback answer through it on their own.
     */
    interface NativeBridge {
        fun log(param: String)
        fun buildUrl(param: String): String
        fun parseUrl(url: String): String
        fun getAppVersion(): String
        fun getDeviceInfo(): String
        fun clearCache()

        fun getLocalPath(param: String, activity: Activity): String
        fun loadResource(param: String, activity: Activity): String
        fun downloadFile(activity: Activity, param: String)
        fun setTitle(param: String)
        fun showLoading(activity: Activity, param: String)
        fun shareContent(activity: Activity, param: String)
        fun openFilePicker(activity: Activity, param: String)

        fun encodeParams(param: String): String
        fun getStoredValue(key: String): String
        fun requestPermission(activity: Activity, key: String, callback: d)
        fun getCurrentUrl(activity: Activity): String
        fun showToast(activity: Activity, param: String)
        fun showDialog(activity: Activity, param: String)
        fun notifyEvent(sink: EventSink, param: String)

        fun openPage(activity: Activity, param: String)
        fun openCamera(activity: AppCompatActivity, param: String, callback: d)
        fun openLink(activity: Activity, param: String, callback: d)
        fun getCookie(key: String): String
        fun removeCookie(key: String)
        fun isOnline(): Boolean

        fun registerListener(key: String, callback: d)
        fun subscribeEvent(key: String, callback: d)
        fun sendMessage(key: String, callback: d)
        fun callNative(key: String, callback: d)
        fun evaluateScript(key: String, callback: d)
        fun callJsFunction(activity: Activity, key: String, callback: d)
        fun invokeWithCallback(activity: Activity, key: String, callback: d)
        fun readSetting(key: String): String
        fun deliverEvent(sink: EventSink, key: String)
        fun startScan(activity: Activity, key: String)

        fun pickImage(activity: Activity, param: String, callback: d)
        fun getUserAgent(): String

    }

    /**
     * Every method but onClose forwards its parameter to the page handler of the same name;
     * onClose closes the page instead.
     */
    interface EventSink {
        fun onLoad(param: String)
        fun onError(param: String)
        fun onClose()
        fun onMessage(param: String)
        fun onPause(param: String)
        fun onResume(param: String)
        fun onUrlChanged(param: String)
        fun onTitleChanged(param: String)
        fun onProgress(param: String)
        fun onScroll(param: String)
        fun onReceive(param: String)
    }

    /**
     * Reading this before register or setCallback has run throws
     * UninitializedPropertyAccessException, so the host has to register before any code reads it.
     * A second register replaces the first.
     */
    lateinit var callback: HostCallback
        private set

    fun register(callback: HostCallback) {
        this.callback = callback
    }

    /** The name the app registers its host under. */
    fun setCallback(callback: HostCallback) = register(callback)
}
