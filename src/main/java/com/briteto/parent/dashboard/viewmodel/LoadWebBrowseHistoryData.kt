package com.briteto.parent.dashboard.viewmodel

import android.app.Activity
import com.briteto.parent.data.model.InterceptedUrl
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.OssDataModel
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the selected day's web history for the bound device into _interceptedUrls. Every exit
 * path, including the catch, clears _webBrowseHistoryLoading.
 */
private suspend fun loadWebBrowseHistoryData(
    mgr: DashboardMgr,
    activity: Activity
) {
    // Declared outside the try so the catch can fall back to whatever cached content was loaded
    // before the failure.
    var ossDataModel: OssDataModel? = null
    try {
        withContext(Dispatchers.Main) { logUtilsInfo("downWebBrowseHistoryData Start"); mgr._webBrowseHistoryLoading.value = true }

        val bindUser = LoginMgr.getInstance().selectBindUser
        if (bindUser == null) {
            withContext(Dispatchers.Main) { logUtilsInfo("bindUser is null"); mgr._interceptedUrls.value = emptyList(); mgr._webBrowseHistoryLoading.value = false; ToastUtils.showToast("downWebBrowseHistoryData bindUser is null") }
            return
        }
        val vipIsExpired = LoginMgr.getInstance().checkVipExpired(activity, false)
        if (vipIsExpired) {
            withContext(Dispatchers.Main) { logUtilsInfo("vipIsExpired is null"); mgr._interceptedUrls.value = emptyList(); mgr._webBrowseHistoryLoading.value = false; ToastUtils.showToast("downWebBrowseHistoryData vipIsExpired is null") }
            return
        }

        val dataModel = mgr.selectedDataModelLiveData.value
        if (dataModel == null) {
            withContext(Dispatchers.Main) { logUtilsInfo("dataModel is null"); mgr._interceptedUrls.value = emptyList(); mgr._webBrowseHistoryLoading.value = false; ToastUtils.showToast("downWebBrowseHistoryData dataModel is null") }
            return
        }

        // One object per device and log day, e.g. web-url-historys/<deviceId>/<logTime>.json.
        val ossKey = "web-url-historys/${bindUser.deviceId}/${dataModel.getLogTimeString()}.json"
        val cachedData = AppDb.getUserConfigDao().getUserName(ossKey)
        ossDataModel = cachedData ?: OssDataModel(ossKey)

        // The object is downloaded only when the remote version differs from the cached row.
        // Otherwise the stored dataValue is reused.
        val ossVersionLong = OssHelper.getDataVersion(objectKey = ossKey).toLong()
        val contentString = if (ossVersionLong == ossDataModel.dataVersion) {
            ossDataModel.dataValue
        } else {
            // NUL characters are stripped before the content is parsed and cached.
            val content = OssHelper.getObject(ossKey).replace("\u0000", "")
            ossDataModel.dataValue = content
            ossDataModel.dataVersion = ossVersionLong
            AppDb.getUserConfigDao().insert(ossDataModel)
            content
        }

        // The content is comma-terminated objects, e.g. "{a},{b}," becomes "[{a},{b}]". Anything
        // after the last comma is dropped. With no comma, the whole string is kept.
        val jsonArrayString = "[${contentString.substringBeforeLast(",")}]"
        val tempList = GsonUtil.fromJson(jsonArrayString, InterceptedUrl::class.java)
        tempList.sortWith(compareByDescending<InterceptedUrl> { it.timestamp })
        if (tempList.isEmpty()) {
            withContext(Dispatchers.Main) { logUtilsInfo("tempList isEmpty"); mgr._interceptedUrls.value = emptyList(); mgr._webBrowseHistoryLoading.value = false; ToastUtils.showToast("downWebBrowseHistoryData") }
            return
        }

        val deviceUserId = UserDataMgr.getInstance().deviceUserId2.value!!
        val userConfigDb = AppDb.getOssDataDao().loadUserConfig(deviceUserId)
        val appInfoList = userConfigDb?.applicationTables

        tempList.forEach { urlData ->
            val packageIcon = AppDb.getPayDataDao().getPackageIcon(urlData.sourceAppIdentifier)
            if (packageIcon != null) { urlData.icon = packageIcon }
            // Uses the app label from the user's application table, falling back to the raw source
            // identifier.
            val packageName = appInfoList?.firstOrNull { it.packageName == urlData.sourceAppIdentifier }?.packageLabel ?: urlData.sourceAppIdentifier
            urlData.sourceAppName = packageName
        }

        tempList.sortWith(compareByDescending<InterceptedUrl> { it.timestamp })
        withContext(Dispatchers.Main) { mgr._interceptedUrls.value = tempList; mgr._webBrowseHistoryLoading.value = false }
        LogUtils.info("DashboardMgr", "downWebBrowseHistoryData success tempList.size = ${tempList.size}")

    } catch (throwable: Throwable) {
        LogUtils.error("DashboardMgr", "downWebBrowseHistoryData Throwable = ${throwable.toThrowableString()}")
        // Fall back to the locally cached history when the download fails
        val displayList = if (ossDataModel != null && ossDataModel.dataValue.length > 0) {
            // Same parsing as the success path, applied to the last cached content.
            val jsonArrayString = "[${ossDataModel.dataValue.substringBeforeLast(",")}]"
            val tempList = GsonUtil.fromJson(jsonArrayString, InterceptedUrl::class.java)
            tempList.sortWith(compareByDescending<InterceptedUrl> { it.timestamp })
            tempList
        } else { ArrayList() }
        withContext(Dispatchers.Main) { mgr._interceptedUrls.value = displayList; mgr._webBrowseHistoryLoading.value = false; ToastUtils.showToast("downWebBrowseHistoryData Throwable = ${throwable.toThrowableString()}") }
    }
}
