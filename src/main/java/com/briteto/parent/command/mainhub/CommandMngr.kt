package com.briteto.parent.command.mainhub

import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.command.model.SyncCommandModel
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.BindUserModel
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Commands that reach the parent over the hub: a command for this parent, a child's reply to a
 * command the parent sent (same CommandId), and a child's notice that it synced its data. A reply
 * or a sync makes the parent reload that child's data.
 */
class CommandMngr {
    private object InstanceHolder {
        val instance = CommandMngr()
    }

    companion object {
        private const val TAG = "CommandMngr"
        val instance: CommandMngr get() = InstanceHolder.instance
    }

    fun receiveCommand(model: CommandModel) {
        LogUtils.info(TAG, "receiveCommand ${model.name}, commandId = ${model.commandId}")
    }

    fun handleCallbackCommand(model: CommandModel) {
        UseLogUtil.saveUseLog(DeviceUseType.HubReceive_OnCallbackCommand, model.name, GsonUtil.toJson(model))
        // The CommandId starts with the device user id the command was sent for.
        refresh(model.commandId.substringBefore("|"), model.name)
    }

    fun receiveSyncCommand(model: SyncCommandModel) {
        refresh(model.userId.ifEmpty { model.deviceId }, model.name)
    }

    private fun refresh(id: String, from: String) {
        val user: BindUserModel = LoginMgr.getInstance().bindInfoModel.deviceUserList
            .find { id.isNotEmpty() && (it.deviceUserId == id || it.deviceId == id) } ?: return
        MainScope().launch(Dispatchers.IO) {
            try {
                UserDataMgr.getInstance().checkDeviceStateDataUpdate(user, from)
                UserDataMgr.getInstance().handleState(user, from)
            } catch (e: Throwable) {
                LogUtils.error(TAG, "refresh $from Throwable = $e")
            }
        }
    }
}
