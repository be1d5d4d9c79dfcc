package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DashboardMgr.showNoDateSelected() {
    // Clears stale rows, then reports error -1, both on the main thread LiveData requires.
    withContext(Dispatchers.Main) {
        webBrowseHistoryLiveData.value = emptyList()
        webBrowseHistoryErrorLiveData.value = Triple(
            true,
            -1,
            getAppString(R.string.no_date_selected)
        )
    }
}
