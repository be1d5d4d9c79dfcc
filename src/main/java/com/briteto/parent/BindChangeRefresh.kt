package com.briteto.parent

import com.briteto.parent.log.devicestate.DeviceStateUtil
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.logger.LogUtils

// 绑定关系变化后依次刷新用户信息、绑定设备和设备列表
suspend fun refreshBindChange() {
    // Steps run in order; the first exception skips the rest and is only logged.
    try {
        LoginMgr.getInstance().refreshUserInfo()
        LoginMgr.getInstance().refreshBindDevices(null)
        LoginMgr.getInstance().refreshDeviceList()
        DeviceStateUtil.refreshDeviceStates()
    } catch (e: Throwable) {
        LogUtils.error("MKWebMgr", "refreshbindDevices Throwable = $e")
    }
}
