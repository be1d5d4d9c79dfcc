package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

/** 没有选择日期 */
internal fun downUseLogNoDate(mgr: DashboardMgr) {
    // Clears old rows so none remain while no date is set.
    mgr.useLogListLiveData.value = emptyList()
    // -1 code; the text comes from app resources.
    mgr.useLogErrorLiveData.value = Triple(true, -1, getAppString(R.string.no_date_selected))
}
