package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

/** 没有数据 */
internal fun downUseLogNoData(mgr: DashboardMgr) {
    // Sets an empty list rather than leaving the previous day's rows.
    mgr.useLogListLiveData.value = emptyList()
    // Flagged as an error even though nothing failed.
    mgr.useLogErrorLiveData.value = Triple(true, -1, getAppString(R.string.dash_no_data_for_this_day))
}
