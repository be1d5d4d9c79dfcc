/*
 * Refreshes the control tip and then the user state, one after the other.
 */
package com.briteto.parent.home

import com.briteto.parent.login.manager.UserDataMgr

suspend fun HomeFragment.onResumeRefresh() {
    UserDataMgr.getInstance().refreshControlTip()
    UserDataMgr.getInstance().refreshUserState()
}
