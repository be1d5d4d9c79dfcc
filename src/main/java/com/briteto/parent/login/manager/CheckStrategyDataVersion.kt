/*
 * Walks every device user in the current bind info and runs each UserDataMgr check step for that
 * user, tagged "check", then logs the outcome per user. There are two nested try blocks. The inner
 * one isolates each user, so one failing user does not stop the rest. The outer one catches
 * failures outside the loop, such as reading the bind info.
 */
package com.briteto.parent.login.manager

import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.drabelia.mkbase.logger.LogUtils

import app.util.describeError
import kotlin.coroutines.cancellation.CancellationException

/**
 * Only throws on cancellation. Every other failure is only logged, so callers get no signal that a check failed.
 */
suspend fun UserDataMgr.checkStrategyDataVersion() {
    try {
        UseLogUtil.saveUseLog(
            DeviceUseType.ReloadStrategysIfHaveNew,
            "checkStrategyDataVersion begin"
        )
        LogUtils.instance.info("LoginMgr", "checkStrategyDataVersion begin")
        val userList = LoginMgr.getInstance().getBindInfoModel().deviceUserList
        userList.forEach {
            try {
                //检查 下载用户策略 开始
                UserDataMgr.getInstance().apply {
                    checkDeviceStateDataUpdate(it, "check")
                    checkIOSMDMDeviceStateDataUpdate(it, "check")
                    checkLocationInfo(it, "check")
                    checkAppPoolDataUpdate(it, "check")
                    checkStrategiesDataUpdate(it, "check")
                    checkSettingsDataUpdate(it, "check")
                    checkApplyApplicationDataUpdate(it, "check")
                    checkUserAppDataUpdate(it, "check")
                    handleState(it, "check")
                }
                LogUtils.instance.info("LoginMgr", "检查 下载用户策略 ${it.name},${it.userName} 完成")
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops instead of moving on to the next
                // user.
                if (e is CancellationException) throw e
                LogUtils.instance.info(
                    "LoginMgr",
                    "检查 下载用户策略 ${it.name},${it.userName} Throwable = $e"
                )
            }
        }
        LogUtils.instance.info("LoginMgr", "checkStrategyDataVersion end")
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        LogUtils.instance.error("LoginMgr", "checkStrategyDataVersion Throwable = ${e.describeError()}")
    }
}
