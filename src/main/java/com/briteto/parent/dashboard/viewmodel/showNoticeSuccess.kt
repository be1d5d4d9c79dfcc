package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R
import com.briteto.parent.dashboard.model.NotificationInfoTable

/**
 * A false flag with code 200 marks success, and the list is passed through handlerNoticeDataList
 * first.
 */
suspend fun DashboardMgr.showNoticeSuccess(tempList: List<NotificationInfoTable>) {
    noticeDataListLiveData.value = handlerNoticeDataList(tempList)
    noticeDataErrorLiveData.value =
        Triple(false, 200, getAppString(R.string.word_successful))
}
