package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DashboardMgr.showMembershipExpired() {
    // LiveData.value must be set on the main thread; the list is emptied before the error flag.
    withContext(Dispatchers.Main) {
        webBrowseHistoryLiveData.value = emptyList()
        webBrowseHistoryErrorLiveData.value = Triple(
            true,
            -1,
            getAppString(R.string.home_you_membership_expired)
        )
    }
}
