package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

/**
 * An empty list with a true flag shows as an error, and -1 stands in for a status code.
 */
suspend fun DashboardMgr.showAppUseNoChildSelected() {
    appUseItemListLiveData.value = emptyList()
    appUseDataErrorLiveData.value =
        Triple(true, -1, getAppString(R.string.home_no_child_selected))
}
