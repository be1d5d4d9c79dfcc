package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.R
import app.util.getAppString

/**
 * Empty list, code -1, error true; the cached record is untouched.
 */
private fun DashboardMgr.setNoDateSelectedState() {
    paymentReceivableRecordLiveData.value = emptyList()
    paymentReceivableRecordErrorLiveData.value = Triple(true, -1, getAppString(R.string.no_date_selected))
}
