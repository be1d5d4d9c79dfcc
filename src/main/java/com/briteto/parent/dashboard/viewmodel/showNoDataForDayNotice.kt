package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

/**
 * show No Data For Day Notice
 */
internal fun DashboardMgr.showNoDataForDayNotice() {
    // Clear the list first so no earlier notices stay beside the message.
    noticeDataListLiveData.value = emptyList()
    noticeDataErrorLiveData.value =
        Triple(
            true,
            -1,
            getAppString(R.string.dash_no_data_for_this_day),
        )
}
