package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

/**
 * Clears the notices and reports a non-error state, with -1 as there is no status code.
 */
suspend fun DashboardMgr.showNoticeRefreshing() {
    noticeDataListLiveData.value = emptyList()
    noticeDataErrorLiveData.value =
        Triple(false, -1, getAppString(R.string.dash_refreshing))
}
