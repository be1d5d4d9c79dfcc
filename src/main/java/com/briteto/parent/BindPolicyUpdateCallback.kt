/*
 * Reports the result of a policy-update command to a JavaScript bridge callback and writes it to
 * both the log and the usage log. On success, JavaScript gets JSON with code 200, a fixed message
 * and the returned data. On failure, it gets the command's own code and message. Every log entry
 * carries the command action, the bound user's name and user name, and the new value.
 */
package com.briteto.parent

import com.briteto.parent.command.mainhub.CommandCallback
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.model.BindUserModel
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil

class BindPolicyUpdateCallback(
    private val callback: CallBackFunction?,
    private val cmdAction: String,
    private val bindUserModel: BindUserModel?,
    private val newValue: String
) : CommandCallback {
    override fun onResult(data: String) {
        // 将结果返回给JavaScript
        val result = mapOf("code" to 200, "message" to "指令发送成功", "data" to data)
        // The bridge callback is nullable; when it is null, only the logging happens.
        callback?.onCallBack(GsonUtil.toJson(result))
        LogUtils.info("MKWebMgr", "$cmdAction success 更新${bindUserModel?.name},${bindUserModel?.userName}的策略, 成功, $newValue")
        UseLogUtil.saveCustomUseLog(cmdAction, "更新${bindUserModel?.name},${bindUserModel?.userName}的策略，成功", newValue)
    }

    override fun onResultCode(code: Int, message: String) {
        // 将结果返回给JavaScript
        val result = mapOf("code" to code, "message" to message)
        callback?.onCallBack(GsonUtil.toJson(result))
        LogUtils.error("MKWebMgr", "$cmdAction fail 更新${bindUserModel?.name},${bindUserModel?.userName}的策略, 失败，$code,$message, $newValue")
        UseLogUtil.saveCustomUseLog(cmdAction, "更新${bindUserModel?.name},${bindUserModel?.userName}的策略，失败，$code,$message", newValue)
    }
}
