package com.briteto.parent.dashboard.viewmodel

import app.util.getErrorCode2
import app.util.getLocalizedErrorMessage
import com.briteto.parent.dashboard.model.NotificationInfoTable

/**
 * Still shows handlerNoticeDataList(tempList) while flagging the failure with the throwable's code
 * and message.
 */
suspend fun DashboardMgr.showNoticeError(tempList: List<NotificationInfoTable>, th: Throwable) {
    noticeDataListLiveData.value = handlerNoticeDataList(tempList)
    noticeDataErrorLiveData.value =
        Triple(true, th.getErrorCode2(), th.getLocalizedErrorMessage())
}
