package com.briteto.parent

import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.drabelia.mkbase.logger.LogUtils

internal suspend fun updateUserConfig(userId: String) {
    // Any exception from these steps is logged and swallowed. A throw part-way skips the remaining
    // checks.
    try {
        val bindInfoModel = LoginMgr.getInstance().getBindInfoModel()
        val deviceUserModel = bindInfoModel.deviceUserList.find {
            it.deviceUserId == userId
        } ?: return
        // The four data checks run before handleState, and each one is tagged with "h5" as its
        // source.
        UserDataMgr.getInstance().checkAppPoolDataUpdate(deviceUserModel,"h5")
        UserDataMgr.getInstance().checkStrategiesDataUpdate(deviceUserModel,"h5")
        UserDataMgr.getInstance().checkSettingsDataUpdate(deviceUserModel,"h5")
        UserDataMgr.getInstance().checkApplyApplicationDataUpdate(deviceUserModel,"h5")
        UserDataMgr.getInstance().handleState(deviceUserModel,"h5")
    } catch (e: Throwable) {
        LogUtils.instance.error("MKWebMgr", "updateUserConfig Throwable = $e")
    }
}
