package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.R
import app.util.getAppString

private fun DashboardMgr.setNoDataForDayState() {
    // 当天无数据：空列表 + -1
    paymentReceivableRecordLiveData.value = emptyList()
    // Emits the same message, code and flag as setNoDataForDayStateRetry.
    paymentReceivableRecordErrorLiveData.value = Triple(true, -1, getAppString(R.string.dash_no_data_for_this_day))
}
