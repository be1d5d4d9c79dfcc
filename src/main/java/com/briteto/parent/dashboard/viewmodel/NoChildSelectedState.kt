package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.R
import app.util.getAppString

private fun DashboardMgr.setNoChildSelectedState() {
    // 未选孩子：空列表 + -1
    paymentReceivableRecordLiveData.value = emptyList()
    // Error is true here, and paymentReceivableRecord keeps its previous value.
    paymentReceivableRecordErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_no_child_selected))
}
