/*
 * Turns the outcome of a login update into JSON for the bridge callback. Success yields code 200
 * with a localized success word; an error passes its own code and message through unchanged.
 */
package com.briteto.parent

import com.briteto.parent.login.manager.UpdateCallback
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.utils.GsonUtil
import app.util.getAppString

class LoginResultCallback(private val callback: CallBackFunction?) : UpdateCallback {
    override fun onSuccess() {
        val resultJson = GsonUtil.toJson(mapOf("code" to 200, "message" to getAppString(R.string.word_successful)))
        callback?.onCallBack(resultJson)
    }

    override fun onError(code: Int, message: String) {
        val resultJson = GsonUtil.toJson(mapOf("code" to code, "message" to message))
        callback?.onCallBack(resultJson)
    }
}
