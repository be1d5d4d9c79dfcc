/*
 * Refreshes the logged-in account's data after a login: user info, bound devices, the device list,
 * then banners, and the VIP expiry reminder when an Activity is given. The steps are awaited in
 * order, so a failure skips all later ones, including starting DeviceStateUtil.
 */
package com.briteto.parent.login.manager

import android.app.Activity

import com.briteto.parent.R
import com.briteto.parent.log.devicestate.DeviceStateUtil
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ToastUtils

import app.util.describeError
import app.util.getAppString
import app.util.getDisplayMessage
import kotlin.coroutines.cancellation.CancellationException

suspend fun LoginMgr.loginSuccess(toHomeActivity: Boolean, from: String, activity: Activity?) {
    try {
        LogUtils.instance.info(
            "LoginMgr",
            "loginSuccess begin toHomeActivity = $toHomeActivity ,from = $from"
        )
        refreshUserInfo()
        refreshBindDevices(activity)
        refreshDeviceList()
        UserDataMgr.getInstance().getNewBanners()
        if (activity != null) {
            UserDataMgr.getInstance().refreshVipExpirationReminder(activity,true)
        }
        LogUtils.instance.info(
            "LoginMgr",
            "loginSuccess end toHomeActivity = $toHomeActivity ,from = $from"
        )
        // DeviceStateUtil also starts when called from "24HomeActivity", even if toHomeActivity is
        // false.
        if (toHomeActivity || from == "24HomeActivity") {
            DeviceStateUtil.start()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtils.instance.error("LoginMgr", "loginSuccess Throwable = ${e.describeError()}")
        // Other failures are shown to the user as a toast made of the app string and the error's
        // display message, and nothing is rethrown.
        ToastUtils.show(getAppString(R.string.home_data_update_failed) + ":" + e.getDisplayMessage())
    }
}
