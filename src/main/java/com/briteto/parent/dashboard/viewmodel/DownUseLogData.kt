package com.briteto.parent.dashboard.viewmodel

import android.app.Activity
import com.briteto.parent.log.uselog.DeviceUseTable
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.OssDataModel
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import errors.ThrowableUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each early exit sets its own UI state on the main thread. Storage and database work stays on the
 * caller's dispatcher.
 */
suspend fun DashboardMgr.downUseLogData(activity: Activity) {
    //此时正在从 ossKey 下载使用记录数据
    var ossDataModel: OssDataModel? = null
    try {
        withContext(Dispatchers.Main) {
            showUseLogLoading()
        }
        val deviceModel = LoginMgr.getInstance().selectBindUser
        if (deviceModel == null) {
            withContext(Dispatchers.Main) {
                clearUseLogNoChild()
            }
            return
        }
        if (LoginMgr.getInstance().checkVipExpired(activity, false)) {
            //已过期
            withContext(Dispatchers.Main) {
                clearUseLogNoVip()
            }
            return
        }
        val useLogModel = selectedDataModelLiveData.value
        if (useLogModel == null) {
            withContext(Dispatchers.Main) {
                clearUseLogNoDate()
            }
            return
        }

        // The key is one JSON file per device and per selected day.
        val ossKey = "usedata-logs/${deviceModel.modelAppendSN()}/${useLogModel.logTimeString}.json"

        val appUseOpenInfoModel = AppDb.appUseOpenInfoDao.getByKey(ossKey) ?: OssDataModel(
            ossKey
        )
        // Set before any download so the catch block can still show the cached dataValue if a
        // later step throws.
        ossDataModel = appUseOpenInfoModel
        val dataVersion = OssHelper.getDataVersion(objectKey = ossKey)
        // A matching version reuses the stored text and skips the download.
        val dataValue = if (dataVersion == appUseOpenInfoModel.dataVersion) {
            //版本相同，不用重新下载
            appUseOpenInfoModel.dataValue
        } else {
            //版本不同，重新从网络下载，并更新保存起来
            //去除数据中的空字符
            val data = OssHelper.getObject(ossKey).replace("\u0000", "")
            appUseOpenInfoModel.dataValue = data
            appUseOpenInfoModel.dataVersion = dataVersion
            // Saved only after both fields are updated, so the next call sees this version and
            // skips the download.
            AppDb.appUseOpenInfoDao.save(appUseOpenInfoModel)
            data
        }

        //去掉最后一个逗号及其后的内容，拼成 JSON 数组
        val jsonData = ("[" + dataValue.substringBeforeLast(",") + "]")
        // The stored text is comma-terminated objects. For example, "{a},{b}," becomes
        // "[{a},{b}]". Empty text gives "[]".
        val tempList = GsonUtil.jsonToList(
            jsonData,
            DeviceUseTable::class.java
        )

        //上面得到的列表不是排序过后的列表
        tempList.forEach { data ->
            data.timeStamp = DateUtils.toMillis(data.date)
        }
        if (tempList.size > 1) {
            tempList.sortByDescending { list -> list.timeStamp }
        }

        //列表按时间戳降序，第一条即最大时间戳
        val lastTimeStamp = tempList.firstOrNull()?.timeStamp ?: 0L

        //本地数据库中当天的使用记录
        var packageIcons = AppDb.deviceUseDao.getByDate(deviceModel.deviceUserId, useLogModel.logTimeString).toMutableList()
        // Local rows at or before the newest downloaded timestamp are duplicates. With no
        // downloaded rows, lastTimeStamp is 0.
        if (packageIcons.isNotEmpty()) {
            packageIcons.forEach { data ->
                if (data.timeStamp <= lastTimeStamp) {
                    //已包含在下载数据中的本地记录，直接删除
                    AppDb.deviceUseDao.delete(deviceModel.deviceUserId, data.date, data.value)
                }
            }
            // Re-read after the deletes so only local rows newer than the download remain.
            packageIcons = AppDb.deviceUseDao.getByDate(deviceModel.deviceUserId, useLogModel.logTimeString).toMutableList()
            if (packageIcons.size > 1) {
                packageIcons.sortByDescending { data -> data.timeStamp }
            }
            //本地记录放到列表前面
            tempList.addAll(0, packageIcons)
        }

        // The list is empty only when both the download and the local table have no rows.
        if (tempList.isEmpty()) {
            withContext(Dispatchers.Main) {
                clearUseLogData()
            }
            return
        }
        withContext(Dispatchers.Main) {
            showUseLogData(tempList)
        }
        LogUtils.info("DashboardMgr", "downUseLogData success tempList.size = ${tempList.size}")
    } catch (e: Throwable) {
        LogUtils.error("DashboardMgr", "downUseLogData Throwable = ${ThrowableUtils.toLogString(e)}")

        //错误后也要反馈到界面
        var tempList = mutableListOf<DeviceUseTable>()
        // This is null when the failure happened before the cache lookup. The UI then gets an
        // empty list.
        val appUseOpenInfoModel = ossDataModel
        if (appUseOpenInfoModel != null && appUseOpenInfoModel.dataValue.isNotEmpty()) {
            val jsonData = ("[" + appUseOpenInfoModel.dataValue.substringBeforeLast(",") + "]")
            tempList = GsonUtil.jsonToList(
                jsonData,
                DeviceUseTable::class.java
            )
            tempList.forEach { data ->
                data.timeStamp = DateUtils.toMillis(data.date)
            }
            if (tempList.size > 1) {
                tempList.sortByDescending { list -> list.timeStamp }
            }
        }
        withContext(Dispatchers.Main) {
            showUseLogError(tempList, e)
        }
    }
}
