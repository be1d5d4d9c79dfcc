package com.briteto.parent.dashboard.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.describeError
import com.briteto.parent.dashboard.model.AppUseHistoryTable
import com.briteto.parent.login.manager.AppDb
import com.drabelia.mkbase.logger.LogUtils

/**
 * Helpers of the usage loaders: keeping the day's rows on the phone, where AppTimeDataManager sums them, and
 * reporting a loader's failure to the log.
 */
object DashTools {

    /** Writes the rows (key: user, start, package) and hands them to the raw usage stream. */
    fun saveAppUseToDB(list: List<AppUseHistoryTable>, liveData: MutableLiveData<List<AppUseHistoryTable>>) {
        if (list.isNotEmpty()) {
            list.forEach { if (it.timePackageKey.isEmpty()) it.timePackageKey = "${it.userId}_${it.startTimeStamp}_${it.packageName}" }
            AppDb.getAppUseHistoryDao().insertAll(list)
        }
        liveData.postValue(list)
    }

    fun Throwable.upErrorReport(extra: Any?, tag: String, where: String, state: Any?) {
        LogUtils.error(tag, "$where failed: ${describeError()}, state = $state${if (extra != null) ", $extra" else ""}")
    }
}
