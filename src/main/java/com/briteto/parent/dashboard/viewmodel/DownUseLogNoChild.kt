package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R

/** 没有选择孩子 */
internal fun downUseLogNoChild(mgr: DashboardMgr) {
    // Clears earlier rows so none show beside this message.
    mgr.useLogListLiveData.value = emptyList()
    // -1 is used because no throwable supplies a code.
    mgr.useLogErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_no_child_selected))
}
