package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R
import com.briteto.parent.log.uselog.DeviceUseTable

fun DashboardMgr.downUseLogDataBlock10(tempList: List<DeviceUseTable>) {
    useLogListLiveData.value = handlerUseLogDataList(tempList)
    // A status of 200 with the success text marks a finished load.
    useLogErrorLiveData.value = Triple(false, 200, getAppString(R.string.word_successful))
}
