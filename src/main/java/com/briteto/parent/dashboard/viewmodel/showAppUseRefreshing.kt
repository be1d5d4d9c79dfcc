package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

/**
 * Clears the list and reports a non-error state, with -1 as there is no status code.
 */
suspend fun DashboardMgr.showAppUseRefreshing() {
    // LiveData.value must be set on the main thread, and nothing here switches dispatchers.
    appUseItemListLiveData.value = emptyList()
    appUseDataErrorLiveData.value =
        Triple(false, -1, getAppString(R.string.dash_refreshing))
}
