package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.data.model.PayDataModel
import kotlin.jvm.internal.Ref
import util.getErrorCode
import app.util.getLocalizedErrorMessage

/**
 * The ref's element is read at call time, so the list it holds then is published even on failure.
 */
private fun DashboardMgr.setErrorState(tempList: Ref.ObjectRef<List<PayDataModel>>, th: Throwable) {
    paymentReceivableRecord = tempList.element
    paymentReceivableRecordLiveData.value = handlerPayDataList("", tempList.element)
    // Code and message both come from the throwable.
    paymentReceivableRecordErrorLiveData.value = Triple(
        true,
        getErrorCode(th),
        getLocalizedErrorMessage(th)
    )  // 失败：error=true
}
