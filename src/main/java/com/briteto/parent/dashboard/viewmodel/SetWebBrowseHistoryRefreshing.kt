package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

fun DashboardMgr.setWebBrowseHistoryRefreshing() {
    webBrowseHistoryLiveData.value = emptyList()
    // The first flag is false here, unlike in the no-child and failure states.
    webBrowseHistoryErrorLiveData.value = Triple(false, -1, getAppString(R.string.dash_refreshing))
}
