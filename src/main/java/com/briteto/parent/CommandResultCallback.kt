/*
 * Reduces a command result to one string for the bridge: an empty string means success, otherwise
 * a localized failure prefix, a colon and the message.
 */
package com.briteto.parent

import com.briteto.parent.command.mainhub.CommandCallback
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.util.getAppString

// 通用回调类，用于处理指令发送结果
class CommandResultCallback(
    private val callback: CallBackFunction?
) : CommandCallback {

    override fun onResult(data: String) {
        callback?.onCallBack("")
    }

    override fun onResultCode(code: Int, message: String) {
        val result = getAppString(R.string.command_sending_failed) + "："  + message
        callback?.onCallBack(result)
    }
}
