package com.briteto.parent.dashboard.viewmodel

import app.util.getErrorCode2
import app.util.getLocalizedErrorMessage
import com.briteto.parent.data.model.InterceptedUrl

fun DashboardMgr.setWebBrowseHistoryFailure(tempList: List<InterceptedUrl>, e: Throwable) {
    // Keeps the fallback rows visible next to the error code and message.
    webBrowseHistoryLiveData.value = tempList
    webBrowseHistoryErrorLiveData.value = Triple(true, e.getErrorCode2(), e.getLocalizedErrorMessage())
}
