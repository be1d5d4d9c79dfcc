/*
 * Suspends while UserDataMgr refreshes user data; nothing is caught here, so any exception reaches
 * the caller.
 */
package com.briteto.parent.home

import com.briteto.parent.login.manager.UserDataMgr

suspend fun resumeUserData() {
    UserDataMgr.getInstance().refreshUserData()
}
