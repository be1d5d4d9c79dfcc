package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

/** 会员过期 */
internal fun downUseLogExpired(mgr: DashboardMgr) {
    // Empties the list before the expiry message is raised.
    mgr.useLogListLiveData.value = emptyList()
    // Same -1 code as the other local cases; only the message differs.
    mgr.useLogErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_you_membership_expired))
}
