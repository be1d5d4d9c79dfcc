package com.briteto.parent.dashboard.viewmodel

import android.app.Activity
import com.briteto.parent.R
import com.briteto.parent.dashboard.model.AppUseHistoryTable
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.OssDataModel
import com.briteto.parent.login.model.PackageIconModel
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil
import app.http.RxRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.toAwait
import rxhttp.tryAwait
import utils.toLogString
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

private suspend fun DashboardMgr.downAppUseData(activity: Activity){
    var ossDataModel: OssDataModel? = null
    try {
        withContext(Dispatchers.Main) {
            // Cached rows are posted first so the screen has data before any network call.
            val list = AppDb.instance.appUseHistoryTable()
                .queryAll()
            if (list.isNotEmpty()) {
                appUseLiveData.postValue(list)
                LogUtils.info("DashboardMgr", "downAppUseData without request")
            }
        }
        val bindUser = LoginMgr.getInstance().selectBindUser
        // With no bound user, the bind state is saved and the load stops without a download.
        if (bindUser == null){
            withContext(Dispatchers.Main) {
                AppDb.instance.loginUserModelTable()
                    .updateBindUser(LoginMgr.getInstance().loginUserModel,LoginMgr.getInstance().selectBindUser)
            }
            return
        }
        // An expired membership gets only a header row plus cached rows, with no download.
        if (LoginMgr.getInstance().checkVipExpired(activity, false)) {
            // 添加第一使用时间
            withContext(Dispatchers.Main){
                val headerList = mutableListOf<AppUseHistoryTable>()
                // The header date is the device's first use time when it is positive, otherwise
                // now.
                val headerDateTime = if ((LoginMgr.getInstance().selectBindUser?.deviceFirstUseTime ?: 0L) > 0) {
                    TimeUtils.getDayPattern(LoginMgr.getInstance().selectBindUser?.deviceFirstUseTime ?: 0L,Time.DATE_TIME2)
                } else {
                    TimeUtils.getDayPattern(System.currentTimeMillis(),Time.DATE_TIME2)
                }
                headerList.add(AppUseHistoryTable(mutableListOf(), headerDateTime,
                    AppDb.instance.appUseHistoryTable().userId,
                    ClockUtils.getInitTime(System.currentTimeMillis()),
                    ClockUtils.getCurrentTime(System.currentTimeMillis()),
                    0, R.string.init_time_point.string,
                    0, R.string.current_time_point.string,
                    "01111111", "#DEF3FE", "#22AAE5",
                    (System.currentTimeMillis()- ClockUtils.getTodayMillisEndTime(System.currentTimeMillis())).toInt(),
                    System.currentTimeMillis(), "2"))
                headerList.addAll(AppDb.instance.appUseHistoryTable().queryAll())
                appUseLiveData.postValue(headerList)
            }
            return
        }

        //获取历史数据
        val dataTime = selectedDataModelLiveData.value
        // Without a selected date there is no object key, so only the header and cached rows are
        // posted.
        if (dataTime == null)
        {
            withContext(Dispatchers.Main) {
                // 添加第一使用时间
                val headerList = mutableListOf<AppUseHistoryTable>()
                val headerDateTime = if ((LoginMgr.getInstance().selectBindUser?.deviceFirstUseTime ?: 0L) > 0) {
                    TimeUtils.getDayPattern(LoginMgr.getInstance().selectBindUser?.deviceFirstUseTime ?: 0L,Time.DATE_TIME2)
                } else {
                    TimeUtils.getDayPattern(System.currentTimeMillis(),Time.DATE_TIME2)
                }
                headerList.add(AppUseHistoryTable(mutableListOf(), headerDateTime,
                    AppDb.instance.appUseHistoryTable().userId,
                    ClockUtils.getInitTime(System.currentTimeMillis()),
                    ClockUtils.getCurrentTime(System.currentTimeMillis()),
                    0, R.string.init_time_point.string,
                    0, R.string.current_time_point.string,
                    "01111111", "#22AAE5", "#22AAE5",
                    (System.currentTimeMillis()- ClockUtils.getTodayMillisEndTime(System.currentTimeMillis())).toInt(),
                    System.currentTimeMillis(), "2"))
                headerList.addAll(AppDb.instance.appUseHistoryTable().queryAll())
                appUseLiveData.postValue(headerList)
            }
            return
        }
        // There is one object per device per selected day.
        val ossFileKey= "app-use-historys/${bindUser.deviceId}/${dataTime.logTimeString}.json"
        ossDataModel = AppDb.instance.ossDataModelTable().queryByKey(ossFileKey) //请求OSS 判断是否有更新
        var isRefreshDb = false
        if (ossDataModel == null) {
            ossDataModel = OssDataModel(ossFileKey)
        }
        val ossDataVersion = OssHelper.getDataVersion(objectKey = ossFileKey)
        var valueString = ossDataModel.dataValue
        // The object body is downloaded only when its version differs from the cached one.
        // Otherwise the cached dataValue is reused and nothing is written to the database.
        if (ossDataVersion != ossDataModel.dataVersion){
            isRefreshDb = true //OssDataModel更新 刷新数据库
            // NUL characters are removed from the downloaded text before it is cached or parsed.
            valueString = OssHelper.getObject(ossFileKey).replace("\u0000", "")
            ossDataModel.dataValue = valueString
            ossDataModel.dataVersion = ossDataVersion
            //保存OssDataModel
            AppDb.instance.ossDataModelTable().insert(ossDataModel)
        }

        // An empty object falls back to cached rows. If there are none, only the header row is
        // posted.
        if (valueString.isEmpty()){
            withContext(Dispatchers.Main) {
                val list = AppDb.instance.appUseHistoryTable().queryAll()
                if (list.isNotEmpty()) {
                    appUseLiveData.postValue(list)
                } else {
                    // 添加第一使用时间
                    val headerList = mutableListOf<AppUseHistoryTable>()
                    val headerDateTime = if ((LoginMgr.getInstance().selectBindUser?.deviceFirstUseTime ?: 0L) > 0) {
                        TimeUtils.getDayPattern(LoginMgr.getInstance().selectBindUser?.deviceFirstUseTime ?: 0L,Time.DATE_TIME2)
                    } else {
                        TimeUtils.getDayPattern(System.currentTimeMillis(),Time.DATE_TIME2)
                    }
                    headerList.add(AppUseHistoryTable(mutableListOf(), headerDateTime,
                        AppDb.instance.appUseHistoryTable().userId,
                        ClockUtils.getInitTime(System.currentTimeMillis()),
                        ClockUtils.getCurrentTime(System.currentTimeMillis()),
                        0, R.string.init_time_point.string,
                        0, R.string.current_time_point.string,
                        "01111111", "#22AAE5", "#22AAE5",
                        (System.currentTimeMillis()- ClockUtils.getTodayMillisEndTime(System.currentTimeMillis())).toInt(),
                        System.currentTimeMillis(), "2"))
                    headerList.addAll(AppDb.instance.appUseHistoryTable().queryAll())
                    appUseLiveData.postValue(headerList)
                }
            }
            return
        }
        // The stored object is comma-terminated JSON objects. Dropping the last comma and wrapping
        // in brackets makes a JSON array, so "{a},{b}," becomes "[{a},{b}]". A value with no comma
        // is wrapped whole.
        val tempList: MutableList<AppUseHistoryTable> = GsonUtil.jsonToList("[${valueString.substringBeforeLast(",")}]", AppUseHistoryTable::class.java)
        // Rows go into the database only when the data was just downloaded. The keys use
        // startTimeStamp as received, before the fill-in below, truncated to Int.
        if (isRefreshDb  && tempList.isNotEmpty()) {
            for (table in tempList) {
                table.timePackageKey = "${table.userId}_${table.startTimeStamp.toInt()}_${table.packageName})"
            }
            AppDb.instance.appUseHistoryTable().insertAll(tempList)
        }
        // The Locale is fixed so parsing does not follow the device's locale. A string that cannot
        // be parsed throws and goes to the catch block.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK)
        for (i in tempList) {
            if (i.startTimeStamp <= 0 ) {
                i.startTimeStamp = format.parse(i.start)?.time ?: 0
            }
            if (i.endTimeStamp <= 0) {
                i.endTimeStamp = format.parse(i.end)?.time ?: 0
            }
        }
        // Records are shown newest first by start time.
        if (tempList.size > 1) {
            tempList.sortByDescending { it.startTimeStamp }
        }

        // 接口获取app的图标
        val list: ArrayList<String> = arrayListOf()
        // Each package name is queued at most once. Only names with no stored icon are sent to the
        // server.
        for (i in tempList) {
            if (!list.contains(i.packageName)) {
                val packageIcon =
                    AppDb.instance.userConfigDataTable().queryPackageIcon(i.packageName)
                if (packageIcon.isNullOrEmpty()) {
                    list.add(i.packageName)
                } else {
                    i.packageIcon = packageIcon
                }
            }
        }
        // A failed request gives null here. The affected icons stay empty instead of the load
        // stopping.
        if (list.isNotEmpty()) {
            val response =
                RxRequests.post("/api/applications/applications-info").addHeader(
                    "token", LoginMgr.getInstance().loginUserModel?.token ?: ""
                ).add("Channel", LoginMgr.getInstance().selectBindUser?.channel ?: "GENERAL"
                ).add("PackageNameList", list)
                    .toAwait<Response<List<PackageIconModel>>>().tryAwait()
            val data = response?.data
            if (data != null) {
                AppDb.instance.userConfigDataTable().insertAll(data)
                for (i in tempList) {
                    // Icons already filled from the local table are kept. A package missing from
                    // the response gets "".
                    if (i.packageIcon.isEmpty()) {
                        i.packageIcon =
                            data.firstOrNull { it.packageName == i.packageName }?.packageIcon
                                ?: ""
                    }
                }
            }
        }
        withContext(Dispatchers.Main) {
            DashTools.saveAppUseToDB(tempList, appUseLiveData)
        }
        LogUtils.info("DashboardMgr", "downAppUseData success tempList.size = ${tempList.size}")
    } catch (t: Throwable) {
        LogUtils.error("DashboardMgr", "downAppUseData Throwable = ${t.toLogString()}")
        var list: MutableList<AppUseHistoryTable> = ArrayList()
        // The fallback parses whatever dataValue the model holds at this point. That may be
        // freshly downloaded text even if saving it failed. With nothing to parse, an empty list
        // is posted.
        if (ossDataModel?.dataValue?.isNotEmpty() == true) {
            list = GsonUtil.jsonToList("[${ossDataModel.dataValue.substringBeforeLast(",")}]", AppUseHistoryTable::class.java)

            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK)
            for (i in list) {
                if (i.startTimeStamp <= 0 ) {
                    i.startTimeStamp = format.parse(i.start)?.time ?: 0
                }
                if (i.endTimeStamp <= 0) {
                    i.endTimeStamp = format.parse(i.end)?.time ?: 0
                }
            }
            if (list.size > 1) {
                list.sortByDescending { it.startTimeStamp }
            }
        }
        DashTools.apply {
            withContext(Dispatchers.Main) {
                // The list is posted before the error handler and report read appUseLiveData.
                appUseLiveData.postValue(list)
                downAppUseDataError(list,appUseLiveData)
                t.upErrorReport(null, "DashboardMgr", "downAppUseData", appUseLiveData.value)
            }
        }
    }
}
