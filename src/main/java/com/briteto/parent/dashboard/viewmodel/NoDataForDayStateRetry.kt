package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.R
import app.util.getAppString

private fun DashboardMgr.setNoDataForDayStateRetry() {
    // 当天无数据：空列表 + -1
    paymentReceivableRecordLiveData.value = emptyList()
    // Emits exactly what setNoDataForDayState emits, same string and code.
    paymentReceivableRecordErrorLiveData.value = Triple(true, -1, getAppString(R.string.dash_no_data_for_this_day))
}
