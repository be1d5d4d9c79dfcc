/*
 * Refreshes the device list through LoginMgr and logs any throwable under the fragment's TAG
 * instead of passing it on.
 */
package com.briteto.parent.home

import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.logger.LogUtils

suspend fun runRefreshDeviceList(
        fragment: HomeFragment) {
    try {
        LoginMgr.getInstance().refreshDeviceList()
    } catch (e: Throwable) {
        LogUtils.error(fragment.TAG,
                "refreshDeviceList Throwable = $e")
    }
}
