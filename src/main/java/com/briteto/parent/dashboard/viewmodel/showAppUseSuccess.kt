package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R
import com.briteto.parent.dashboard.model.AppUseHistoryTable

/**
 * A false flag with code 200 marks success, and the list is passed through handler first.
 */
suspend fun DashboardMgr.showAppUseSuccess(tempList: List<AppUseHistoryTable>) {
    appUseItemListLiveData.value = handler(tempList)
    appUseDataErrorLiveData.value =
        Triple(false, 200, getAppString(R.string.word_successful))
}
