/*
 * Builds keyed maps for device commands, heartbeats, hub-group requests and arbitrary method
 * calls, and hands each to MainHubConnManager.send under a method name. Every public method first
 * checks the connection. The two that take a CommandCallback report code -1 with an offline
 * message and, unless a connect is already in progress, schedule a reconnect after 1000 ms.
 * Heartbeat and group requests just return. Token and user id are read from LoginMgr at call time
 * and become an empty string when no user is logged in.
 */
package com.briteto.parent.command.mainhub

import app.util.getAppString
import com.briteto.parent.R
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.hometabbar.HomeActivity
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.BindUserModel

class MainHubCommandSender {

    object InstanceHolder {
        val instance = MainHubCommandSender()
    }

    companion object {
        /**
         * JvmName renames the Java getter to instanceValue so it does not clash with getInstance
         * below; both return the same InstanceHolder object.
         */
        @get:JvmName("instanceValue")
        val instance = InstanceHolder.instance

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * 发送指令
     * deviceModel 设备
     * commandModel 指令模型
     * MainHubResultListenerImpl 接口回调
     */
    fun sendCommand(deviceModel: BindUserModel?, commandModel: CommandModel, mainHubResultListenerImpl: CommandCallback?) {
        if (MainHubConnManager.isConnected() == false) {
            mainHubResultListenerImpl?.onResultCode(-1, getAppString(R.string.current_device_is_offline))
            if (!MainHubConnManager.isConnecting()) {
                MainHubConnManager.getInstance().reconnect(1000L, "\u4e3b\u9875\u68c0\u67e5\u4e0d\u5728\u7ebf", !HomeActivity.isActive())
            }
            return
        }
        //设备id非空
        val deviceId = deviceModel?.deviceId
        // An empty id stops the send just as a null model does; the callback gets -1 with a
        // no-child-selected message.
        if (deviceId.isNullOrEmpty()) {
            mainHubResultListenerImpl?.onResultCode(-1, getAppString(R.string.home_no_child_selected))
            return
        }
        val map = HashMap<String, Any>()
        val deviceIdV: String = deviceModel?.deviceId ?: ""
        map.put("DeviceId", deviceIdV)
        val userIdV: String = deviceModel?.deviceUserId ?: ""
        map.put("DeviceUserId", userIdV)
        map.put("CommandId", commandModel.commandId)
        map.put("Name", commandModel.name)
        // Parms goes out as an array, not a List.
        map.put("Parms", commandModel.Parms.toTypedArray())
        map.put("Token", LoginMgr.getInstance().loginUserModel?.token ?: "")
        // The method name is the enum constant's name, OnCommand; CommandGroup's constructor
        // argument is not stored as a property.
        MainHubConnManager.getInstance().send(CommandGroup.OnCommand.name, map, mainHubResultListenerImpl)

    }

    /**
     * 发送心跳包
     */
    fun sendHeartbeat() {
        if (MainHubConnManager.isConnected() == false) return
        val map = HashMap<String, Any>()
        val userId = LoginMgr.getInstance().loginUserModel?.userId ?: ""
        map.put("UserId", userId)
        MainHubConnManager.getInstance().send("OnHeart", map)
    }

    fun sendRequest(methodName: String, req: Map<String, Any>, callback: CommandCallback?) {
        if (MainHubConnManager.isConnected() == false) {
            callback?.onResultCode(-1, getAppString(R.string.current_device_is_offline))
            if (!MainHubConnManager.isConnecting()) {
                MainHubConnManager.getInstance().reconnect(1000L, "\u4e3b\u9875\u68c0\u67e5\u4e0d\u5728\u7ebf", !HomeActivity.isActive())
            }
            return
        }
        MainHubConnManager.getInstance().send(methodName, req, callback)
    }

    /**
     * 申请分组
     */
    fun requestHubGroups() {
        // A send needs both a connection and a non-empty token; otherwise nothing is sent and no
        // caller is told.
        if (MainHubConnManager.isConnected() == false) return
        //已登陆
        if (LoginMgr.getInstance().loginUserModel?.token.isNullOrEmpty()) return

        val map = HashMap<String, Any>()
        val tokenV: String = LoginMgr.getInstance().loginUserModel?.token ?: ""
        map.put("Token", tokenV)
        MainHubConnManager.getInstance().send("OnHubGroup", map)
    }

}
