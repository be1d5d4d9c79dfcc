/*
 * Logs the account out. It drops the hub connection and records a use log for this device. It then
 * clears the login flag and the user ids in the stored login and bind models. Finally it returns
 * to the login page, closes other activities and cancels all strategy switches.
 */
package com.briteto.parent.login.manager

import android.app.Activity

import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.LoginActivity
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.ToastUtils

suspend fun LoginMgr.logout(from: String, activity: Activity?) {
    LogUtils.instance.debug("LoginMgr", "logout from = $from")
    MainHubConnManager.getInstance().disconnect()
    // A non-empty from doubles as the message shown to the user.
    if (from.isNotEmpty())
        ToastUtils.show(from)
    DeviceInfo.instance.apply {
        UseLogUtil.saveUseLog(
            DeviceUseType.LogOut,
            "TA在设备${getManufacturerMarketName()},${getDeviceId()}上退出登录",
            getManufacturerMarketName()
        )
    }
    getLoginUserModel()?.apply {
        isLogin = false
        userId = ""
    }.let {
        setLoginUserModel(it)
    }

    getBindInfoModel().apply {
        userId = ""
    }.let {
        saveBindInfo(it)
    }
    AppSettingMgr.getInstance().loadIpCountry()
    // Only page navigation is guarded; errors there are logged, and cancelAllSwitches still runs
    // afterwards.
    try {
        if (activity != null) {
            openLoginPage(activity)
        }
        ActivityUtils.finishOtherActivities(LoginActivity::class.java)
    } catch (e: Throwable) {
        LogUtils.instance.error("LoginMgr", "logout Throwable = $e")
    }
    StrategyManager.cancelAllSwitches()
}
