package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

fun DashboardMgr.downUseLogDataBlock1() {
    // Clears the list before the refresh; -1 pairs with the "refreshing" text.
    useLogListLiveData.value = emptyList()
    useLogErrorLiveData.value = Triple(false, -1, getAppString(R.string.dash_refreshing))
}
