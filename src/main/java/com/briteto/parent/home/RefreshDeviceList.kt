/*
 * Refreshes the device list and logs any thrown error instead of passing it on to the caller.
 */
package com.briteto.parent.home

import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.logger.LogUtils

suspend fun HomeFragment.refreshDeviceListSafely() {
    runCatching { LoginMgr.getInstance().refreshDeviceList() }
        .onFailure {
            LogUtils.error(TAG, "refreshDeviceList Throwable = $it")
        }
}
