package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

/**
 * Clears the list and flags an error, with -1 as there is no status code.
 */
suspend fun DashboardMgr.showAppUseNoDataForDay() {
    appUseItemListLiveData.value = emptyList()
    appUseDataErrorLiveData.value =
        Triple(true, -1, getAppString(R.string.dash_no_data_for_this_day))
}
