package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.R
import com.briteto.parent.data.model.PayDataModel
import app.util.getAppString

private fun DashboardMgr.setSuccessState(tempList: List<PayDataModel>) {
    // The raw list is cached here; the LiveData gets the handled list.
    paymentReceivableRecord = tempList
    paymentReceivableRecordLiveData.value = handlerPayDataList("", tempList)
    // Code 200 with error false marks success.
    paymentReceivableRecordErrorLiveData.value = Triple(false, 200, getAppString(R.string.word_successful))
}
