package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.R
import app.util.getAppString

private fun DashboardMgr.setMembershipExpiredState() {
    // 会员过期：空列表 + -1
    paymentReceivableRecordLiveData.value = emptyList()
    // Error is true; the cached paymentReceivableRecord is not cleared here.
    paymentReceivableRecordErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_you_membership_expired))
}
