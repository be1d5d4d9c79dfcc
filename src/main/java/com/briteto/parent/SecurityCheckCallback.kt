/*
 * Answers the bridge with an empty string when the security check passes and with the failure
 * message otherwise, so an empty reply means success.
 */
package com.briteto.parent

import com.briteto.parent.me.viewmodel.SecuritySettingManager
import com.github.lzyzsd.jsbridge.CallBackFunction

class SecurityCheckCallback(private val callback: CallBackFunction?) : SecuritySettingManager.OnCheckListener {
    override fun checkSuccess() {
        callback?.onCallBack("")
    }

    override fun checkFail(message: String) {
        callback?.onCallBack(message)
    }
}
