package com.briteto.parent

import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.logger.LogUtils

/**
 * Failures are only logged and never rethrown, so a failed refresh does not reach the caller.
 */
internal suspend fun onUserInfoChange() {
    try {
        LoginMgr.getInstance().refreshUserInfo()
    } catch (e: Throwable) {
        LogUtils.instance.error("MKWebMgr", "refreshUserInfo Throwable = $e")
    }
}
