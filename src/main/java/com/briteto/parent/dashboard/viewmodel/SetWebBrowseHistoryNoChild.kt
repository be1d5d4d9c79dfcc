package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

fun DashboardMgr.setWebBrowseHistoryNoChild() {
    webBrowseHistoryLiveData.value = emptyList()
    // The list is cleared so no other child's history stays visible.
    webBrowseHistoryErrorLiveData.value =
        Triple(true, -1, getAppString(R.string.home_no_child_selected))
}
