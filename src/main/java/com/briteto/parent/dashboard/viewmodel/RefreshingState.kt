package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.R
import app.util.getAppString

private fun DashboardMgr.setRefreshingState() {
    // 刷新中：空列表 + -1
    paymentReceivableRecordLiveData.value = emptyList()
    // Unlike the other -1 states, the error flag stays false here.
    paymentReceivableRecordErrorLiveData.value = Triple(false, -1, getAppString(R.string.dash_refreshing))
}
