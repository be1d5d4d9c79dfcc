package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

/**
 * show No Date Selected Notice
 */
internal fun DashboardMgr.showNoDateSelectedNotice() {
    // Clear the list first so no earlier notices stay beside the message.
    noticeDataListLiveData.value = emptyList()
    // Assigning value directly must happen on the main thread.
    noticeDataErrorLiveData.value =
        Triple(
            true,
            -1,
            getAppString(R.string.no_date_selected),
        )
}
