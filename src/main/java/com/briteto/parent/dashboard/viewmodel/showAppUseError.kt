package com.briteto.parent.dashboard.viewmodel

import app.util.getErrorCode2
import app.util.getLocalizedErrorMessage
import com.briteto.parent.dashboard.model.AppUseHistoryTable

/**
 * Still shows handler(tempList) while flagging the failure with the throwable's code and message.
 */
suspend fun DashboardMgr.showAppUseError(tempList: List<AppUseHistoryTable>, th: Throwable) {
    appUseItemListLiveData.value = handler(tempList)
    appUseDataErrorLiveData.value =
        Triple(true, th.getErrorCode2(), th.getLocalizedErrorMessage())
}
