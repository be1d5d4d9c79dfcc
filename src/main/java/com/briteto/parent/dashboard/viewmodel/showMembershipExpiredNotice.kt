package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

/**
 * show Membership Expired Notice
 */
internal fun DashboardMgr.showMembershipExpiredNotice() {
    // Clear the list before posting the error so no earlier notices stay on screen beside it.
    noticeDataListLiveData.value = emptyList()
    noticeDataErrorLiveData.value =
        Triple(
            true,
            -1,
            getAppString(R.string.home_you_membership_expired),
        )
}
