/*
 * Hosts a page in the X5 web view and adds two JavaScript bridge handlers to the base ones.
 * "downLoadFile" saves an image by url once the storage-write permission is granted, and
 * "takeossvideo" parses a TakeOssVideoModel and passes it on. Destroying the fragment posts
 * "refresh" through MKBrowserHelper, so observers of its LiveData can react.
 */
package com.brasavia.browser

import android.os.Bundle
import bridge.BridgeCallback
import com.brasavia.browser.model.MKBrowserHelper
import com.brasavia.browser.model.TakeOssVideoModel
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ImageUtil
import com.drabelia.mkbase.utils.ToastUtil
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.x5webview.MKX5WebViewFragment
import com.tencent.smtt.sdk.WebSettings
import log.LogUtil
import permission.PermissionHelper

open class MKX5BrowserFragment(contentLayoutId: Int = R.layout.fragment_mkwebview) : MKX5WebViewFragment(contentLayoutId) {

    companion object {
        /**
         * Passes the config as JSON under the "config" argument key, the same key the activity
         * uses for its extra.
         */
        fun newInstance(config: MKWebConfig): MKX5BrowserFragment {
            val bundle = Bundle()
            bundle.putString("config", GsonUtil.toJson(config))
            val fragment = MKX5BrowserFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun configureWebSettings(webSettings: WebSettings): WebSettings? {
        // When the base settings are null, the extra call is skipped and null is returned.
        val settings = super.configureWebSettings(webSettings)
        settings?.apply {
            k(2)
        }
        return settings
    }

    override fun registerBridgeHandlers() {
        // Calling super first keeps the handlers that the base class registers.
        super.registerBridgeHandlers()
        bridgeWebView.registerHandler("downLoadFile") { data, _ ->
            val map = GsonUtil.jsonToMap(data)
            // A map without a "url" entry still reaches savePic, but with null, so nothing is
            // saved.
            if (map.isNotEmpty()) {
                savePic(map["url"] as String?)
            } else {
                ToastUtil.showToast("保存图片数据异常")
            }
        }
        bridgeWebView.registerHandler("takeossvideo") { data, callback ->
            val model = GsonUtil.fromJson(data, TakeOssVideoModel::class.java)
            // Data that does not parse to a model shows a toast and returns before logging or
            // handling.
            if (model == null) {
                ToastUtil.showToast("数据异常")
                return@registerHandler
            }
            LogUtil.log("MKBrowserFragment", "takeossvideo = $data")
            handleOssVideo(model, callback)
        }
    }

    fun savePic(imgUrl: String?) {
        PermissionHelper.requestPermissions(mActivity, true, {
            LogUtil.log("MKBrowserFragment", "保存图片 $imgUrl")
            context?.let { ctx ->
                imgUrl?.let { ImageUtil.saveImage(ctx, it, true) }
            }
        }, { }, "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    override fun onDestroy() {
        super.onDestroy()
        MKBrowserHelper.notifyRefresh("refresh")
    }

    fun handleOssVideo(model: TakeOssVideoModel, callback: BridgeCallback) {
        model.source
        ToastUtil.showToast("数据异常")
    }
}
