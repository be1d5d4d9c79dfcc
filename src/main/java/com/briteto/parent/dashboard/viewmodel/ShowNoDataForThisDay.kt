package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DashboardMgr.showNoDataForThisDay() {
    // Main thread is required for LiveData.value; the old rows are cleared before the error is
    // posted.
    withContext(Dispatchers.Main) {
        webBrowseHistoryLiveData.value = emptyList()
        webBrowseHistoryErrorLiveData.value = Triple(
            true,
            -1,
            getAppString(R.string.dash_no_data_for_this_day)
        )
    }
}
