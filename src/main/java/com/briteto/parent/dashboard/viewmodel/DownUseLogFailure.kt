package com.briteto.parent.dashboard.viewmodel

import app.util.getErrorCode2
import app.util.getLocalizedErrorMessage
import com.briteto.parent.log.uselog.DeviceUseTable
import kotlin.jvm.internal.Ref

/** 下载失败 */
internal fun downUseLogFailure(mgr: DashboardMgr, tempList: Ref.ObjectRef<List<DeviceUseTable>>, th: Throwable) {
    // Publishes the rows gathered before the error rather than clearing them.
    mgr.useLogListLiveData.value = mgr.handlerUseLogDataList(tempList.element)
    // The code comes from the throwable here, unlike the local cases.
    mgr.useLogErrorLiveData.value = Triple(true, th.getErrorCode2(), th.getLocalizedErrorMessage())
}
