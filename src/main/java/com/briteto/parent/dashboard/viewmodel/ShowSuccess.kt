package com.briteto.parent.dashboard.viewmodel

import app.util.getAppString
import com.briteto.parent.R
import com.briteto.parent.data.model.InterceptedUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DashboardMgr.showSuccess(tempList: List<InterceptedUrl>) {
    // LiveData.value needs the main thread; false with code 200 sets success apart from the error
    // triples' -1.
    withContext(Dispatchers.Main) {
        webBrowseHistoryLiveData.value = tempList
        webBrowseHistoryErrorLiveData.value = Triple(
            false,
            200,
            getAppString(R.string.word_successful)
        )
    }
}
