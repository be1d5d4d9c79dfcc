/*
 * Passes price data from the billing manager to the bridge callback unchanged, on the main thread.
 * On failure it shows a toast and answers the bridge with an empty string, which is how JavaScript
 * tells failure from success.
 */
package com.briteto.parent

import com.briteto.parent.product.BillingMgr
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.util.getAppString

class LocalPriceCallback(private val callback: CallBackFunction?) : BillingMgr.BillingInfoListener {
    override fun success(data: String) {
        MainScope().launch(Dispatchers.Main) {
            callback?.onCallBack(data)
        }
    }

    override fun onFailure(code: Int, message: String) {
        // For example, code 3 and message "x" give the localized failure word, a colon, then
        // "(3)x".
        ToastUtils.show(getAppString(R.string.word_failed) + "：(${code})" + message)
        MainScope().launch(Dispatchers.Main) {
            callback?.onCallBack("")
        }
    }
}
