package com.briteto.parent.dashboard.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.http.RxRequests
import app.util.getAppString
import app.util.getErrorCode2
import app.util.getLocalizedErrorMessage
import app.util.describeError
import com.briteto.parent.R
import com.briteto.parent.contentdetection.model.DetectionRecords
import com.briteto.parent.contentdetection.model.MoodDataModel
import com.briteto.parent.dashboard.DashboradSettingActivity
import com.briteto.parent.dashboard.model.AppUseAppDataModel
import com.briteto.parent.dashboard.model.AppUseChartModel
import com.briteto.parent.dashboard.model.AppUseClassDataModel
import com.briteto.parent.dashboard.model.AppUseHeaderModel
import com.briteto.parent.dashboard.model.AppUseHistoryTable
import com.briteto.parent.dashboard.model.AppUseHourModel
import com.briteto.parent.dashboard.model.AppUseItemModel
import com.briteto.parent.dashboard.model.NotificationInfoTable
import com.briteto.parent.data.model.InterceptedUrl
import com.briteto.parent.data.model.PayDataHeaderModel
import com.briteto.parent.data.model.PayDataModel
import com.briteto.parent.data.model.PayDataModelSection
import com.briteto.parent.data.model.PayTotalDataModel
import com.briteto.parent.location.model.FootPrintDateModel
import com.briteto.parent.log.uselog.DeviceUseTable
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.OssDataModel
import com.briteto.parent.login.model.PackageIconModel
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.toAwait
import rxhttp.tryAwait
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * The Dashboard tab's data: the selected day, one pair of LiveData per stream (the rows, and a state triple of
 * error flag, code and message: -1 for a local state, 200 for success, the throwable's code on failure) and the
 * loaders that fill them from the child's day files in object storage, merged with the rows kept on this phone.
 * Every loader starts with the no-child, membership and no-day checks. LiveData values are set on the main thread.
 */
class DashboardMgr {

    enum class RefreshSource { MANUAL, AUTO }

    companion object {
        @JvmField
        val instance: DashboardMgr = DashboardMgr()

        @JvmStatic
        fun getInstance(): DashboardMgr = instance

        /** The days the day picker offers, today last. */
        const val SEARCH_DAY_COUNT = 7
    }

    @JvmField
    val selectedDataModelLiveData = MutableLiveData<FootPrintDateModel?>()
    fun getSelectedDataModelLiveData(): MutableLiveData<FootPrintDateModel?> = selectedDataModelLiveData

    /** The last SEARCH_DAY_COUNT days by the device clock, oldest first; dataString MM-dd, logTimeString yyyyMMdd. */
    val searchDays: List<FootPrintDateModel>
        get() = (SEARCH_DAY_COUNT - 1 downTo 0).map { back ->
            val calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -back) }
            FootPrintDateModel().apply {
                timeMillis = calendar.timeInMillis
                dataString = SimpleDateFormat("MM-dd", Locale.getDefault()).format(calendar.time)
                week = SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.time)
                logTimeString = SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.time)
            }
        }

    val appUseLiveData = MutableLiveData<List<AppUseHistoryTable>>()
    val appUseItemListLiveData = MutableLiveData<List<AppUseItemModel<*>>>()
    val appUseDataErrorLiveData = MutableLiveData<Triple<Boolean, Int, String>>()
    val appUseHistoryListLiveData = MutableLiveData<List<AppUseItemModel<*>>>()
    val appUseItemListWeeklyLiveData = MutableLiveData<List<AppUseItemModel<*>>>()
    val appUseDataErrorWeeklyLiveData = MutableLiveData<Triple<Boolean, Int, String>>()
    val appUseHistoryListWeeklyLiveData = MutableLiveData<List<AppUseItemModel<*>>>()
    val useLogListLiveData = MutableLiveData<List<DeviceUseTable>>()
    val useLogErrorLiveData = MutableLiveData<Triple<Boolean, Int, String>>()
    val noticeDataListLiveData = MutableLiveData<List<NotificationInfoTable>>()
    val noticeDataErrorLiveData = MutableLiveData<Triple<Boolean, Int, String>>()
    val moodDataListLiveData = MutableLiveData<List<NotificationInfoTable>>()
    val moodDataErrorLiveData = MutableLiveData<Triple<Boolean, Int, String>>()
    var paymentReceivableRecord: List<PayDataModel> = emptyList()
    val paymentReceivableRecordLiveData = MutableLiveData<List<PayDataModelSection<*>>>()
    val paymentReceivableRecordErrorLiveData = MutableLiveData<Triple<Boolean, Int, String>>()
    @JvmField
    val webBrowseHistoryLiveData = MutableLiveData<List<InterceptedUrl>>()
    fun getWebBrowseHistoryLiveData(): MutableLiveData<List<InterceptedUrl>> = webBrowseHistoryLiveData
    val webBrowseHistoryErrorLiveData = MutableLiveData<Triple<Boolean, Int, String>>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val jobs = HashMap<String, Job>()
    private var lastActivity: WeakReference<Activity>? = null

    /** A new request of one stream replaces the one still running, so an older day cannot overwrite a newer one. */
    private fun launchLoad(tag: String, activity: Activity?, block: suspend () -> Unit) {
        if (activity != null) lastActivity = WeakReference(activity)
        synchronized(jobs) {
            jobs[tag]?.cancel()
            jobs[tag] = scope.launch { block() }
        }
    }

    fun buildSelectedDatePageTitle(title: String): String {
        val day = selectedDataModelLiveData.value ?: return title
        return "${day.week} ${day.dataString} $title"
    }

    fun downAppUseData(activity: Activity) = launchLoad("downAppUseData", activity) { loadAppUseData(activity) }

    /** The usage of the weeks days that end on the selected day, summed by app, for the weekly page. */
    fun downAppUseData(activity: Activity, weeks: Int, source: RefreshSource) =
        launchLoad("downAppUseDataWeekly", activity) { loadAppUseDataWeekly(activity, weeks, source) }

    fun downUseLogData(activity: Activity) = launchLoad("downUseLogData", activity) { downUseLogDataSuspend(activity) }

    fun downWebBrowseHistoryData(activity: Activity) =
        launchLoad("downWebBrowseHistoryData", activity) { loadWebBrowseHistoryData(activity) }

    fun downPaymentReceivableRecordData(activity: Activity) =
        launchLoad("downPaymentReceivableRecordData", activity) { downPaymentReceivableRecordDataSuspend(activity) }

    fun downNoticeData(activity: Activity) = launchLoad("downNoticeData", activity) { loadNoticeData(activity) }

    fun downMoodData(activity: Activity) = launchLoad("downMoodData", activity) { loadMoodData(activity) }

    /** Reloads every stream for the screen that last asked; each loader downloads a day file only when its version changed. */
    fun checkDataVersion() {
        val activity = lastActivity?.get() ?: return
        if (selectedDataModelLiveData.value == null) return
        downAppUseData(activity)
        downUseLogData(activity)
        downWebBrowseHistoryData(activity)
        downPaymentReceivableRecordData(activity)
        downNoticeData(activity)
        downMoodData(activity)
    }

    /**
     * Stores today's usage rows of the selected child, which AppTimeDataManager sums for the time limits. Nothing is
     * downloaded without a child or with an expired membership.
     */
    suspend fun downAppUseDataSave() {
        try {
            val bindUser = LoginMgr.getInstance().getSelectBindUser() ?: return
            if (LoginMgr.getInstance().getUserInfoModel()?.isExpiry() != 0) return
            val rows = parseAppUseRows(readDayFile("app-use-historys/${bindUser.deviceId}/${searchDays.last().logTimeString}.json"))
            rows.forEach { it.timePackageKey = "${it.userId}_${it.startTimeStamp}_${it.packageName}" }
            DashTools.saveAppUseToDB(rows, appUseLiveData)
        } catch (t: Throwable) {
            LogUtils.error("DashboardMgr", "downAppUseDataSave Throwable = ${t.describeError()}")
        }
    }

    /** The text of a day file, downloaded only when its version differs from the cached copy. */
    suspend fun readDayFile(key: String): String {
        val ossDataModel = AppDb.getOssDataDao().getByKey(key) ?: OssDataModel(key)
        val version = OssHelper.getDataVersion(objectKey = key)
        if (version != ossDataModel.dataVersion) {
            ossDataModel.dataValue = OssHelper.getObject(key).replace("\u0000", "")
            ossDataModel.dataVersion = version
            AppDb.getOssDataDao().insert(ossDataModel)
        }
        return ossDataModel.dataValue
    }

    /** Comma-terminated usage records, times filled from the Start/End text where the stamps are missing, newest first. */
    private fun parseAppUseRows(valueString: String): MutableList<AppUseHistoryTable> {
        if (valueString.isEmpty()) return ArrayList()
        val tempList: MutableList<AppUseHistoryTable> =
            GsonUtil.jsonToList("[${valueString.substringBeforeLast(",")}]", AppUseHistoryTable::class.java)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK)
        for (i in tempList) {
            if (i.startTimeStamp <= 0) {
                i.startTimeStamp = format.parse(i.start)?.time ?: 0
            }
            if (i.endTimeStamp <= 0) {
                i.endTimeStamp = format.parse(i.end)?.time ?: 0
            }
        }
        if (tempList.size > 1) {
            tempList.sortWith(appUseStartTimeComparator)
        }
        return tempList
    }

    // ---- comparators ----

    /** Orders by start time, newest first; a null timestamp counts as smallest, so it sorts last. */
    val appUseStartTimeComparator = Comparator<AppUseHistoryTable> { o1, o2 -> compareValues(o2.startTimeStamp, o1.startTimeStamp) }

    /** 降序排列: the larger timeStamp first. */
    val downUseLogDescComparator = Comparator<DeviceUseTable> { o1, o2 -> compareValues(o2.TimeStamp, o1.TimeStamp) }

    /** Orders notifications by time stamp, newest first. */
    val notificationTimeStampComparator = Comparator<NotificationInfoTable> { o1, o2 -> compareValues(o2.timeStamp, o1.timeStamp) }

    /** Arguments are swapped, so the newest timestamps sort first. */
    val interceptedUrlTimestampDescending = Comparator<InterceptedUrl> { o1, o2 -> compareValues(o2.timestamp, o1.timestamp) }

    /**
     * Null-tolerant: a null row counts as time 0, so it sorts after every row with a positive time; a larger
     * timeMillis sorts earlier and equal times compare as 0.
     */
    val sortByDescendingComparator: Comparator<PayDataModel?> = Comparator { o1, o2 ->
        val timeMillis1 = o1?.timeMillis ?: 0L
        val timeMillis2 = o2?.timeMillis ?: 0L
        when {
            timeMillis1 < timeMillis2 -> 1
            timeMillis1 > timeMillis2 -> -1
            else -> 0
        }
    }

    /** Orders AppUseAppDataModel items by duration, longest first. */
    val dashboardMgrHandlerComparator1 = Comparator<AppUseAppDataModel> { o1, o2 -> o2.duration.compareTo(o1.duration) }

    /** Orders AppUseClassDataModel items by duration, longest first. */
    val dashboardMgrHandlerComparator2 = Comparator<AppUseClassDataModel> { o1, o2 -> o2.duration.compareTo(o1.duration) }

    // ---- app usage ----

    private suspend fun loadAppUseData(activity: Activity) {
        var ossDataModel: OssDataModel? = null
        try {
            withContext(Dispatchers.Main) { showAppUseRefreshing() }
            val bindUser = LoginMgr.getInstance().getSelectBindUser()
            // With no bound user the load stops without a download.
            if (bindUser == null) {
                withContext(Dispatchers.Main) { showAppUseNoChildSelected() }
                return
            }
            // An expired membership gets no download.
            if (LoginMgr.getInstance().checkVipExpired(activity, false)) {
                withContext(Dispatchers.Main) { showAppUseMembershipExpired() }
                return
            }

            //获取历史数据
            val dataTime = selectedDataModelLiveData.value
            // Without a selected date there is no object key.
            if (dataTime == null) {
                withContext(Dispatchers.Main) { showAppUseNoDateSelected() }
                return
            }
            // There is one object per device per selected day.
            val ossFileKey = "app-use-historys/${bindUser.deviceId}/${dataTime.logTimeString}.json"
            ossDataModel = AppDb.getOssDataDao().getByKey(ossFileKey) //请求OSS 判断是否有更新
            var isRefreshDb = false
            if (ossDataModel == null) {
                ossDataModel = OssDataModel(ossFileKey)
            }
            val ossDataVersion = OssHelper.getDataVersion(objectKey = ossFileKey)
            var valueString = ossDataModel.dataValue
            // The object body is downloaded only when its version differs from the cached one.
            // Otherwise the cached dataValue is reused and nothing is written to the database.
            if (ossDataVersion != ossDataModel.dataVersion) {
                isRefreshDb = true //OssDataModel更新 刷新数据库
                // NUL characters are removed from the downloaded text before it is cached or parsed.
                valueString = OssHelper.getObject(ossFileKey).replace("\u0000", "")
                ossDataModel.dataValue = valueString
                ossDataModel.dataVersion = ossDataVersion
                //保存OssDataModel
                AppDb.getOssDataDao().insert(ossDataModel)
            }

            // The stored object is comma-terminated JSON objects. Dropping the last comma and wrapping
            // in brackets makes a JSON array, so "{a},{b}," becomes "[{a},{b}]".
            val tempList = parseAppUseRows(valueString)
            if (tempList.isEmpty()) {
                withContext(Dispatchers.Main) { showAppUseNoDataForDay() }
                return
            }
            // Rows go into the database only when the data was just downloaded.
            if (isRefreshDb) {
                for (table in tempList) {
                    table.timePackageKey = "${table.userId}_${table.startTimeStamp}_${table.packageName}"
                }
                AppDb.getAppUseHistoryDao().insertAll(tempList)
            }

            // 接口获取app的图标
            val list: ArrayList<String> = arrayListOf()
            // Each package name is queued at most once. Only names with no stored icon are sent to the
            // server.
            for (i in tempList) {
                if (!list.contains(i.packageName)) {
                    val packageIcon = AppDb.getPackageIconDao().getPackageIcon(i.packageName)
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
                        "token", LoginMgr.getInstance().getLoginUserModel()?.token ?: ""
                    ).add("Channel", bindUser.channel.ifEmpty { "GENERAL" }
                    ).add("PackageNameList", list)
                        .toAwait<Response<List<PackageIconModel>>>().tryAwait()
                val data = response?.data
                if (data != null) {
                    AppDb.getPackageIconDao().insertAll(data)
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
                showAppUseSuccess(tempList)
            }
            LogUtils.info("DashboardMgr", "downAppUseData success tempList.size = ${tempList.size}")
        } catch (t: Throwable) {
            LogUtils.error("DashboardMgr", "downAppUseData Throwable = ${t.describeError()}")
            // The fallback parses whatever dataValue the model holds at this point. With nothing to
            // parse, an empty list is posted.
            val list: List<AppUseHistoryTable> = runCatching { parseAppUseRows(ossDataModel?.dataValue ?: "") }.getOrDefault(emptyList())
            DashTools.apply {
                withContext(Dispatchers.Main) {
                    appUseLiveData.postValue(list)
                    showAppUseError(list, t)
                    t.upErrorReport(null, "DashboardMgr", "downAppUseData", list.size)
                }
            }
        }
    }

    private suspend fun loadAppUseDataWeekly(activity: Activity, weeks: Int, source: RefreshSource) {
        try {
            val bindUser = LoginMgr.getInstance().getSelectBindUser()
            val endDay = selectedDataModelLiveData.value
            val state = when {
                bindUser == null -> R.string.home_no_child_selected
                LoginMgr.getInstance().checkVipExpired(activity, false) -> R.string.home_you_membership_expired
                endDay == null -> R.string.no_date_selected
                else -> 0
            }
            if (state != 0 || bindUser == null || endDay == null) {
                withContext(Dispatchers.Main) {
                    appUseItemListWeeklyLiveData.value = emptyList()
                    appUseHistoryListWeeklyLiveData.value = emptyList()
                    appUseDataErrorWeeklyLiveData.value = Triple(true, -1, getAppString(state))
                }
                return
            }
            val rows = ArrayList<AppUseHistoryTable>()
            val end = Calendar.getInstance().apply { timeInMillis = endDay.timeMillis ?: System.currentTimeMillis() }
            repeat(7 * weeks.coerceAtLeast(1)) {
                val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(end.time)
                rows.addAll(parseAppUseRows(readDayFile("app-use-historys/${bindUser.deviceId}/$day.json")))
                end.add(Calendar.DAY_OF_YEAR, -1)
            }
            rows.sortWith(appUseStartTimeComparator)
            val items = handler(rows)
            LogUtils.info("DashboardMgr", "downAppUseData weekly ($source) rows = ${rows.size}")
            withContext(Dispatchers.Main) {
                // The weekly page has no per-session rows: those go to the weekly history list.
                appUseItemListWeeklyLiveData.value = items.filter { it.itemType != 0 && !(it.isHeader && (it.t as AppUseHeaderModel).titleIndex == "0") }
                appUseHistoryListWeeklyLiveData.value = items.filter { it.itemType == 0 }
                appUseDataErrorWeeklyLiveData.value = if (rows.isEmpty()) Triple(true, -1, getAppString(R.string.dash_no_data_for_this_day))
                else Triple(false, 200, getAppString(R.string.word_successful))
            }
        } catch (t: Throwable) {
            LogUtils.error("DashboardMgr", "downAppUseData weekly Throwable = ${t.describeError()}")
            withContext(Dispatchers.Main) {
                appUseItemListWeeklyLiveData.value = emptyList()
                appUseDataErrorWeeklyLiveData.value = Triple(true, t.getErrorCode2(), t.getLocalizedErrorMessage())
            }
        }
    }

    /**
     * The usage list of a day: the hourly chart with total and screen time, the per-app totals (longest first, audio
     * apart) and the sessions (newest first), each under its header.
     */
    fun handler(list: List<AppUseHistoryTable>): List<AppUseItemModel<*>> {
        val items = ArrayList<AppUseItemModel<*>>()
        if (list.isEmpty()) return items
        val chart = AppUseChartModel()
        chart.allAppUseDuration = list.sumOf { it.duration }
        // Screen time counts overlapping sessions (a video under a split-screen app) once.
        var screen = 0L
        var coveredUntil = Long.MIN_VALUE
        for (row in list.sortedBy { it.startTimeStamp }) {
            val start = maxOf(row.startTimeStamp, coveredUntil)
            if (row.endTimeStamp > start) screen += row.endTimeStamp - start
            coveredUntil = maxOf(coveredUntil, row.endTimeStamp)
        }
        chart.screenUseDuration = screen
        val dayStart = Calendar.getInstance().apply {
            timeInMillis = list.first().startTimeStamp
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        chart.hourList = (0 until 24).map { hour ->
            val from = dayStart + hour * 3_600_000L
            val to = from + 3_600_000L
            // totalDuration is the part of each session inside this hour; realTotalDuration the whole of the sessions
            // that started in it.
            val inHour = list.sumOf { maxOf(0L, minOf(it.endTimeStamp, to) - maxOf(it.startTimeStamp, from)) }
            AppUseHourModel(hour, inHour).apply {
                y = inHour / 60_000f
                data = inHour
                hourString = "$hour"
                startTimeMillis = from
                endTimeMillis = to
                realTotalDuration = list.filter { it.startTimeStamp in from until to }.sumOf { it.duration }
            }
        }
        items.add(AppUseItemModel(AppUseHeaderModel(getAppString(R.string.chart_statistics), "2", showTop = false), true, -1))
        items.add(AppUseItemModel(chart, false, 2))

        val apps = list.groupBy { it.packageName }.map { (_, rows) ->
            val first = rows.first()
            AppUseAppDataModel(
                first.packageName, rows.firstOrNull { it.packageIcon.isNotEmpty() }?.packageIcon ?: "", first.packageLabel,
                rows.filter { it.useType != "MediaPlay" }.sumOf { it.duration },
                rows.filter { it.useType == "MediaPlay" }.sumOf { it.duration })
        }.sortedWith(dashboardMgrHandlerComparator1).onEach { it.totalDuration = chart.allAppUseDuration }
        items.add(AppUseItemModel(AppUseHeaderModel(getAppString(R.string.total_app_usage_time), "1"), true, -1))
        apps.forEach { items.add(AppUseItemModel(it, false, 1)) }

        val sessions = list.map { AppUseItemModel(it, false, 0) }
        items.add(AppUseItemModel(AppUseHeaderModel(getAppString(R.string.dash_app_usage), "0"), true, -1))
        items.addAll(sessions)
        return items
    }

    fun showAppUseRefreshing() {
        // LiveData.value must be set on the main thread, and nothing here switches dispatchers.
        appUseItemListLiveData.value = emptyList()
        appUseDataErrorLiveData.value = Triple(false, -1, getAppString(R.string.dash_refreshing))
    }

    fun showAppUseNoChildSelected() {
        appUseItemListLiveData.value = emptyList()
        appUseDataErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_no_child_selected))
    }

    fun showAppUseMembershipExpired() {
        appUseItemListLiveData.value = emptyList()
        appUseDataErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_you_membership_expired))
    }

    fun showAppUseNoDateSelected() {
        appUseItemListLiveData.value = emptyList()
        appUseDataErrorLiveData.value = Triple(true, -1, getAppString(R.string.no_date_selected))
    }

    fun showAppUseNoDataForDay() {
        appUseItemListLiveData.value = emptyList()
        appUseDataErrorLiveData.value = Triple(true, -1, getAppString(R.string.dash_no_data_for_this_day))
    }

    /** A false flag with code 200 marks success, and the list is passed through handler first. */
    fun showAppUseSuccess(tempList: List<AppUseHistoryTable>) {
        appUseItemListLiveData.value = handler(tempList)
        appUseHistoryListLiveData.value = appUseItemListLiveData.value?.filter { it.itemType == 0 }
        appUseDataErrorLiveData.value = Triple(false, 200, getAppString(R.string.word_successful))
    }

    /** Still shows handler(tempList) while flagging the failure with the throwable's code and message. */
    fun showAppUseError(tempList: List<AppUseHistoryTable>, th: Throwable) {
        appUseItemListLiveData.value = handler(tempList)
        appUseHistoryListLiveData.value = appUseItemListLiveData.value?.filter { it.itemType == 0 }
        appUseDataErrorLiveData.value = Triple(true, th.getErrorCode2(), th.getLocalizedErrorMessage())
    }

    // ---- device activity ----

    /**
     * Each early exit sets its own UI state on the main thread. Storage and database work stays on the
     * caller's dispatcher.
     */
    private suspend fun downUseLogDataSuspend(activity: Activity) {
        //此时正在从 ossKey 下载使用记录数据
        var ossDataModel: OssDataModel? = null
        try {
            withContext(Dispatchers.Main) {
                showUseLogLoading()
            }
            val deviceModel = LoginMgr.getInstance().getSelectBindUser()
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

            val appUseOpenInfoModel = AppDb.getOssDataDao().getByKey(ossKey) ?: OssDataModel(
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
                AppDb.getOssDataDao().insert(appUseOpenInfoModel)
                data
            }

            val tempList = parseUseLogRows(dataValue)

            //列表按时间戳降序，第一条即最大时间戳
            val lastTimeStamp = tempList.firstOrNull()?.TimeStamp ?: 0L

            //本地数据库中当天的使用记录
            var packageIcons = AppDb.getDeviceUseDao().getByUserAndDay(deviceModel.deviceUserId, useLogModel.logTimeString).toMutableList()
            // Local rows at or before the newest downloaded timestamp are duplicates. With no
            // downloaded rows, lastTimeStamp is 0.
            if (packageIcons.isNotEmpty()) {
                packageIcons.forEach { data ->
                    if (data.TimeStamp <= lastTimeStamp) {
                        //已包含在下载数据中的本地记录，直接删除
                        AppDb.getDeviceUseDao().deleteByUserDateValue(deviceModel.deviceUserId, data.Date, data.Value)
                    }
                }
                // Re-read after the deletes so only local rows newer than the download remain.
                packageIcons = AppDb.getDeviceUseDao().getByUserAndDay(deviceModel.deviceUserId, useLogModel.logTimeString).toMutableList()
                if (packageIcons.size > 1) {
                    packageIcons.sortWith(downUseLogDescComparator)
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
            LogUtils.error("DashboardMgr", "downUseLogData Throwable = ${e.describeError()}")

            //错误后也要反馈到界面
            // This is null when the failure happened before the cache lookup. The UI then gets an
            // empty list.
            val tempList = runCatching { parseUseLogRows(ossDataModel?.dataValue ?: "") }.getOrDefault(mutableListOf())
            withContext(Dispatchers.Main) {
                showUseLogError(tempList, e)
            }
        }
    }

    /** "{a},{b}," becomes "[{a},{b}]"; each row's timeStamp comes from its date text; newest first. */
    private fun parseUseLogRows(dataValue: String): MutableList<DeviceUseTable> {
        if (dataValue.isEmpty()) return mutableListOf()
        //去掉最后一个逗号及其后的内容，拼成 JSON 数组
        val tempList = GsonUtil.jsonToList("[" + dataValue.substringBeforeLast(",") + "]", DeviceUseTable::class.java)
        //上面得到的列表不是排序过后的列表
        tempList.forEach { data ->
            data.TimeStamp = DateUtils.toMillis(data.Date)
        }
        if (tempList.size > 1) {
            tempList.sortWith(downUseLogDescComparator)
        }
        return tempList
    }

    /** The dashboard settings may hide the screen on/off rows and the lock rows. */
    fun handlerUseLogDataList(list: List<DeviceUseTable>): List<DeviceUseTable> = list.filter {
        !(DashboradSettingActivity.useLogFilterScreen && (it.UseType == "ScreenOn" || it.UseType == "ScreenOff")) &&
            !(DashboradSettingActivity.useLogFilterLock && it.UseType.contains("lock", ignoreCase = true))
    }

    fun showUseLogLoading() {
        // Clears the list before the refresh; -1 pairs with the "refreshing" text.
        useLogListLiveData.value = emptyList()
        useLogErrorLiveData.value = Triple(false, -1, getAppString(R.string.dash_refreshing))
    }

    /** 没有选择孩子 */
    fun clearUseLogNoChild() {
        // Clears earlier rows so none show beside this message.
        useLogListLiveData.value = emptyList()
        // -1 is used because no throwable supplies a code.
        useLogErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_no_child_selected))
    }

    /** 会员过期 */
    fun clearUseLogNoVip() {
        // Empties the list before the expiry message is raised.
        useLogListLiveData.value = emptyList()
        useLogErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_you_membership_expired))
    }

    /** 没有选择日期 */
    fun clearUseLogNoDate() {
        useLogListLiveData.value = emptyList()
        useLogErrorLiveData.value = Triple(true, -1, getAppString(R.string.no_date_selected))
    }

    /** 没有数据 */
    fun clearUseLogData() {
        // Sets an empty list rather than leaving the previous day's rows.
        useLogListLiveData.value = emptyList()
        useLogErrorLiveData.value = Triple(true, -1, getAppString(R.string.dash_no_data_for_this_day))
    }

    fun showUseLogData(tempList: List<DeviceUseTable>) {
        useLogListLiveData.value = handlerUseLogDataList(tempList)
        // A status of 200 with the success text marks a finished load.
        useLogErrorLiveData.value = Triple(false, 200, getAppString(R.string.word_successful))
    }

    /** 下载失败 */
    fun showUseLogError(tempList: List<DeviceUseTable>, th: Throwable) {
        // Publishes the rows gathered before the error rather than clearing them.
        useLogListLiveData.value = handlerUseLogDataList(tempList)
        // The code comes from the throwable here, unlike the local cases.
        useLogErrorLiveData.value = Triple(true, th.getErrorCode2(), th.getLocalizedErrorMessage())
    }

    // ---- notifications ----

    /** Like the device activity: the day file, with the phone's own newer rows in front. */
    private suspend fun loadNoticeData(activity: Activity) {
        var dataValue = ""
        try {
            withContext(Dispatchers.Main) { showNoticeRefreshing() }
            val bindUser = LoginMgr.getInstance().getSelectBindUser()
            if (bindUser == null) {
                withContext(Dispatchers.Main) { showNoticeNoChildSelected() }
                return
            }
            if (LoginMgr.getInstance().checkVipExpired(activity, false)) {
                withContext(Dispatchers.Main) { showMembershipExpiredNotice() }
                return
            }
            val day = selectedDataModelLiveData.value
            if (day == null) {
                withContext(Dispatchers.Main) { showNoDateSelectedNotice() }
                return
            }
            dataValue = readDayFile("notification-historys/${bindUser.deviceId}/${day.logTimeString}.json")
            val tempList = parseNoticeRows(dataValue)
            val lastTimeStamp = tempList.firstOrNull()?.timeStamp ?: 0L
            val local = AppDb.getNotificationInfoDao().getByUserAndDay(bindUser.deviceUserId, day.logTimeString)
                .filter { it.timeStamp > lastTimeStamp }.sortedWith(notificationTimeStampComparator)
            tempList.addAll(0, local)
            withContext(Dispatchers.Main) {
                if (tempList.isEmpty()) showNoDataForDayNotice() else showNoticeSuccess(tempList)
            }
        } catch (e: Throwable) {
            LogUtils.error("DashboardMgr", "downNoticeData Throwable = ${e.describeError()}")
            val tempList = runCatching { parseNoticeRows(dataValue) }.getOrDefault(mutableListOf())
            withContext(Dispatchers.Main) { showNoticeError(tempList, e) }
        }
    }

    private fun parseNoticeRows(dataValue: String): MutableList<NotificationInfoTable> {
        if (dataValue.isEmpty()) return mutableListOf()
        val tempList = GsonUtil.jsonToList("[${dataValue.substringBeforeLast(",")}]", NotificationInfoTable::class.java)
        tempList.sortWith(notificationTimeStampComparator)
        return tempList
    }

    /**
     * Applies the dashboard settings to a newest-first list: system notices and notices with neither title nor text
     * may be hidden, and a run of identical notices (same app, title and text) may stand as one row that counts them
     * and spans from the oldest (lastTimeStamp) to the newest (timeStamp).
     */
    fun handlerNoticeDataList(list: List<NotificationInfoTable>): List<NotificationInfoTable> {
        val result = ArrayList<NotificationInfoTable>()
        for (notice in list) {
            if (DashboradSettingActivity.noticeFilterSystem &&
                (notice.packageName == "android" || notice.packageName.startsWith("com.android."))) continue
            if (DashboradSettingActivity.noticeFilterContent && notice.noticeTitle.isEmpty() && notice.noticeMessage.isEmpty()) continue
            val previous = result.lastOrNull()
            if (DashboradSettingActivity.noticeMergesame && previous != null && previous.packageName == notice.packageName &&
                previous.noticeTitle == notice.noticeTitle && previous.noticeMessage == notice.noticeMessage) {
                previous.sameNoticeCount += 1
                previous.lastTimeStamp = notice.timeStamp
                continue
            }
            notice.sameNoticeCount = 1
            notice.lastTimeStamp = notice.timeStamp
            result.add(notice)
        }
        return result
    }

    fun showNoticeRefreshing() {
        noticeDataListLiveData.value = emptyList()
        noticeDataErrorLiveData.value = Triple(false, -1, getAppString(R.string.dash_refreshing))
    }

    fun showNoticeNoChildSelected() {
        noticeDataListLiveData.value = emptyList()
        noticeDataErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_no_child_selected))
    }

    /** show Membership Expired Notice */
    fun showMembershipExpiredNotice() {
        // Clear the list before posting the error so no earlier notices stay on screen beside it.
        noticeDataListLiveData.value = emptyList()
        noticeDataErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_you_membership_expired))
    }

    /** show No Data For Day Notice */
    fun showNoDataForDayNotice() {
        noticeDataListLiveData.value = emptyList()
        noticeDataErrorLiveData.value = Triple(true, -1, getAppString(R.string.dash_no_data_for_this_day))
    }

    /** show No Date Selected Notice */
    fun showNoDateSelectedNotice() {
        noticeDataListLiveData.value = emptyList()
        noticeDataErrorLiveData.value = Triple(true, -1, getAppString(R.string.no_date_selected))
    }

    fun showNoticeSuccess(tempList: List<NotificationInfoTable>) {
        noticeDataListLiveData.value = handlerNoticeDataList(tempList)
        noticeDataErrorLiveData.value = Triple(false, 200, getAppString(R.string.word_successful))
    }

    fun showNoticeError(tempList: List<NotificationInfoTable>, th: Throwable) {
        noticeDataListLiveData.value = handlerNoticeDataList(tempList)
        noticeDataErrorLiveData.value = Triple(true, th.getErrorCode2(), th.getLocalizedErrorMessage())
    }

    // ---- mood AI analysis ----

    /** The day's mood findings of the child, newest first, as rows of the notice list (app, type, remark). */
    private suspend fun loadMoodData(activity: Activity) {
        try {
            val bindUser = LoginMgr.getInstance().getSelectBindUser()
            val day = selectedDataModelLiveData.value
            val state = when {
                bindUser == null -> R.string.home_no_child_selected
                LoginMgr.getInstance().checkVipExpired(activity, false) -> R.string.home_you_membership_expired
                day == null -> R.string.no_date_selected
                else -> 0
            }
            val rows = if (state != 0 || bindUser == null || day == null) emptyList() else
                MoodDataModel.parseRecords(readDayFile("mood-ai-analysis/${bindUser.deviceUserId}/${day.logTimeString}.json")).map {
                    NotificationInfoTable().apply {
                        timeStamp = DetectionRecords.timestamp(it.time) ?: 0L
                        lastTimeStamp = timeStamp
                        packageName = it.`package`
                        packageLabel = it.appName
                        noticeTitle = it.sType
                        noticeMessage = if (it.contact.isEmpty()) it.remarks else "${it.contact}: ${it.remarks}"
                    }
                }
            withContext(Dispatchers.Main) {
                moodDataListLiveData.value = rows
                moodDataErrorLiveData.value = when {
                    state != 0 -> Triple(true, -1, getAppString(state))
                    rows.isEmpty() -> Triple(true, -1, getAppString(R.string.dash_no_data_for_this_day))
                    else -> Triple(false, 200, getAppString(R.string.word_successful))
                }
            }
        } catch (e: Throwable) {
            LogUtils.error("DashboardMgr", "downMoodData Throwable = ${e.describeError()}")
            withContext(Dispatchers.Main) {
                moodDataListLiveData.value = emptyList()
                moodDataErrorLiveData.value = Triple(true, e.getErrorCode2(), e.getLocalizedErrorMessage())
            }
        }
    }

    // ---- payments ----

    /**
     * 获取最近的收支数据
     *
     * @param activity Activity
     */
    private suspend fun downPaymentReceivableRecordDataSuspend(activity: Activity) {
        // 最后一份备份数据 当请求异常时 直接展示该备份数据
        // Last backup data When the request is abnormal, directly display the backup data
        var lastOssDataModel: OssDataModel? = null
        try {
            // LiveData values must be set on the main thread, so every UI update switches to Main.
            withContext(Dispatchers.Main) {
                downPaymentReceivableRecordDataBlock1()
            }

            // 获取已绑定的用户
            // Get paired users
            val selectBindUser = LoginMgr.getInstance().getSelectBindUser()
            // 无绑定用户 不获取数据
            // Non-tied users do not get data
            if (null == selectBindUser) {
                withContext(Dispatchers.Main) {
                    downPaymentReceivableRecordDataBlock2()
                }
                return
            }

            // 设备VIP过期 不获取数据
            // Device VIP expired - Do not get data
            val checkVipExpired = LoginMgr.getInstance().checkVipExpired(activity, false)
            if (checkVipExpired) {
                withContext(Dispatchers.Main) {
                    downPaymentReceivableRecordDataBlock3()
                }
                return
            }

            // 已经选择的日期model 无日期 不获取数据
            // The date model you have selected does not get data from the unscheduled date
            val selectedDataModel = selectedDataModelLiveData.value
            if (null == selectedDataModel) {
                withContext(Dispatchers.Main) {
                    downPaymentReceivableRecordDataBlock4()
                }
                return
            }

            // 生成OSS下载地址 创建数据信息model 从日志缓存数据库获取数据信息model
            // Generate OSS download address and created for data information model
            // Get data information model from log cache database
            val dataFile = "paydata/" + selectBindUser.modelAppendSN() + "/" + selectedDataModel.logTimeString + ".json"
            // The cache row is keyed by the OSS object path; a new model is built when nothing is
            // cached yet.
            var ossDataModel = AppDb.getOssDataDao().getByKey(dataFile)
            if (null == ossDataModel) {
                ossDataModel = OssDataModel(dataFile)
            }

            // Kept before any network call so the catch block can still show the cached dataValue.
            lastOssDataModel = ossDataModel

            // 如果OSS中数据更新 更新日志数据信息
            // OSS中数据更新 请求文件 下载日志
            // If the data in OSS is updated, update the log data information
            // OSS data update request file Download log
            val ossDataVersion = OssHelper.getDataVersion(objectKey = dataFile)
            // Downloads only when the remote version differs from the cached one; otherwise the cached
            // text is reused.
            val willHandleDataString: String = if (ossDataVersion != ossDataModel.dataVersion) {
                // 下载新数据
                val ossDataValue = OssHelper.getObject(dataFile)
                // 存数据 存记录
                ossDataModel.dataValue = ossDataValue.replace("\u0000", "")
                ossDataModel.dataVersion = ossDataVersion
                AppDb.getOssDataDao().insert(ossDataModel)
                ossDataValue.replace("\u0000", "")
            } else {
                ossDataModel.dataValue
            }

            // 需要处理的数据列表
            // List of data to be processed
            val tempList = ArrayList<PayDataModel>()
            // Rows are stored as comma-terminated objects: "{a},{b}," becomes "[{a},{b}]". With no
            // comma, the whole string is kept.
            if (willHandleDataString.isNotEmpty()) {
                val inputString = "[${willHandleDataString.substringBeforeLast(",")}]"
                tempList.addAll(GsonUtil.jsonToList(inputString, PayDataModel::class.java))
            }
            if (tempList.size > 1) {
                tempList.sortWith(sortByDescendingComparator)
            }

            // After the sort, index 0 holds the newest OSS time. An empty list gives 0, so only local
            // rows at or before 0 are removed.
            val jsonTimeMillis = if (tempList.isEmpty()) {
                0L
            } else tempList[0].timeMillis

            val localPayData = AppDb.getPayDataDao().getByUserAndDay(selectBindUser.deviceUserId, selectedDataModel.logTimeString).toMutableList()

            if (localPayData.isNotEmpty()) {
                // 清理本地数据库中比OSS数据还早的数据
                // Clean up data in the local database that is earlier than OSS data
                localPayData.forEach { tempPayDataModel ->
                    if (tempPayDataModel.timeMillis <= jsonTimeMillis) {
                        AppDb.getPayDataDao().deleteByUserAndTime(selectBindUser.deviceUserId, tempPayDataModel.timeMillis)
                    }
                }

                // Re-queried so only the rows that survived the deletion are merged.
                val mutableLocalPayData = AppDb.getPayDataDao().getByUserAndDay(
                    selectBindUser.deviceUserId,
                    selectedDataModel.logTimeString
                ).toMutableList()
                if (mutableLocalPayData.size > 1) {
                    mutableLocalPayData.sortWith(sortByDescendingComparator)
                }

                // Newer local rows go in front, keeping the merged list newest first.
                tempList.addAll(0, mutableLocalPayData)
            }

            if (tempList.isEmpty()) {
                withContext(Dispatchers.Main) {
                    downPaymentReceivableRecordDataBlock5()
                }
                return
            }

            // Filtering happens after the emptiness check, so an empty list can still reach the
            // success block.
            tempList.retainAll {
                it.isValidPayData()
            }

            withContext(Dispatchers.Main) {
                downPaymentReceivableRecordDataBlock11(tempList)
            }
            LogUtils.info("DashboardMgr", "downPaymentReceivableRecordData success tempList.size = ${tempList.size}")
        } catch (e: Throwable) {
            LogUtils.error("DashboardMgr", "downPaymentReceivableRecordData Throwable = ${e.describeError()}")
            // 最后尝试 使用本地缓存的数据展示
            // Final Attempt Use locally cached data display
            val willHandleDataString = lastOssDataModel?.dataValue ?: ""
            val tempList = ArrayList<PayDataModel>()
            if (willHandleDataString.isNotEmpty()) {
                val inputString = "[${willHandleDataString.substringBeforeLast(",")}]"
                runCatching { tempList.addAll(GsonUtil.jsonToList(inputString, PayDataModel::class.java)) }
                if (tempList.size > 1) {
                    tempList.sortWith(sortByDescendingComparator)
                }
            }
            withContext(Dispatchers.Main) {
                downPaymentReceivableRecordDataBlock13(tempList, e)
            }
        }
    }

    /**
     * 判断是否是有效的收支数据: a row is kept only if it has a transaction type and a non-negative amount; zero
     * amounts pass.
     */
    private fun PayDataModel.isValidPayData(): Boolean {
        return transactionType.isNotEmpty()
                && amount >= 0.0F
    }

    /**
     * The payments list: the day's totals (paid and received overall, then by channel, where not zero) and the
     * records, each under its header. A keyword keeps the records whose label, payee, account or remark holds it.
     */
    fun handlerPayDataList(keyword: String, list: List<PayDataModel>): List<PayDataModelSection<*>> {
        val records = if (keyword.isEmpty()) list else list.filter {
            it.functionRe().contains(keyword, true) || it.payee.contains(keyword, true) ||
                it.payeeAccount.contains(keyword, true) || it.remarks.contains(keyword, true)
        }
        val items = ArrayList<PayDataModelSection<*>>()
        if (records.isEmpty()) return items
        items.add(PayDataModelSection(PayDataHeaderModel(getAppString(R.string.chart_statistics), "1", showTop = false), true, -1))
        for (direction in listOf("Payment", "Receipt")) {
            val rows = records.filter { (it.transactionType == "Payment") == (direction == "Payment") }
            items.add(PayDataModelSection(PayTotalDataModel("Total", direction, rows.sumOf { it.amount.toDouble() }.toFloat()), false, 0))
            rows.groupBy { it.payType }.forEach { (payType, byType) ->
                items.add(PayDataModelSection(PayTotalDataModel(payType, direction, byType.sumOf { it.amount.toDouble() }.toFloat()), false, 0))
            }
        }
        items.add(PayDataModelSection(PayDataHeaderModel(getAppString(R.string.dash_pay_data), "0"), true, -1))
        records.forEach { items.add(PayDataModelSection(it, false, 1)) }
        return items
    }

    fun downPaymentReceivableRecordDataBlock1() {
        // 刷新中：空列表 + -1; unlike the other -1 states, the error flag stays false here.
        paymentReceivableRecordLiveData.value = emptyList()
        paymentReceivableRecordErrorLiveData.value = Triple(false, -1, getAppString(R.string.dash_refreshing))
    }

    fun downPaymentReceivableRecordDataBlock2() {
        // 未选孩子：空列表 + -1
        paymentReceivableRecordLiveData.value = emptyList()
        paymentReceivableRecordErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_no_child_selected))
    }

    fun downPaymentReceivableRecordDataBlock3() {
        // 会员过期：空列表 + -1
        paymentReceivableRecordLiveData.value = emptyList()
        paymentReceivableRecordErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_you_membership_expired))
    }

    fun downPaymentReceivableRecordDataBlock4() {
        paymentReceivableRecordLiveData.value = emptyList()
        paymentReceivableRecordErrorLiveData.value = Triple(true, -1, getAppString(R.string.no_date_selected))
    }

    fun downPaymentReceivableRecordDataBlock5() {
        // 当天无数据：空列表 + -1
        paymentReceivableRecordLiveData.value = emptyList()
        paymentReceivableRecordErrorLiveData.value = Triple(true, -1, getAppString(R.string.dash_no_data_for_this_day))
    }

    fun downPaymentReceivableRecordDataBlock11(tempList: List<PayDataModel>) {
        // The raw list is cached here; the LiveData gets the handled list.
        paymentReceivableRecord = tempList
        paymentReceivableRecordLiveData.value = handlerPayDataList("", tempList)
        // Code 200 with error false marks success.
        paymentReceivableRecordErrorLiveData.value = Triple(false, 200, getAppString(R.string.word_successful))
    }

    fun downPaymentReceivableRecordDataBlock13(tempList: List<PayDataModel>, th: Throwable) {
        paymentReceivableRecord = tempList
        paymentReceivableRecordLiveData.value = handlerPayDataList("", tempList)
        // Code and message both come from the throwable.
        paymentReceivableRecordErrorLiveData.value = Triple(true, th.getErrorCode2(), th.getLocalizedErrorMessage())  // 失败：error=true
    }

    // ---- web history ----

    /**
     * Loads the selected day's web history for the bound device, with each row's source app label and icon.
     */
    private suspend fun loadWebBrowseHistoryData(activity: Activity) {
        // Declared outside the try so the catch can fall back to whatever cached content was loaded
        // before the failure.
        var ossDataModel: OssDataModel? = null
        try {
            withContext(Dispatchers.Main) { LogUtils.info("DashboardMgr", "downWebBrowseHistoryData Start"); setWebBrowseHistoryRefreshing() }

            val bindUser = LoginMgr.getInstance().getSelectBindUser()
            if (bindUser == null) {
                withContext(Dispatchers.Main) { LogUtils.info("DashboardMgr", "bindUser is null"); setWebBrowseHistoryNoChild() }
                return
            }
            val vipIsExpired = LoginMgr.getInstance().checkVipExpired(activity, false)
            if (vipIsExpired) {
                LogUtils.info("DashboardMgr", "vip is expired")
                showMembershipExpired()
                return
            }

            val dataModel = selectedDataModelLiveData.value
            if (dataModel == null) {
                LogUtils.info("DashboardMgr", "dataModel is null")
                showNoDateSelected()
                return
            }

            // One object per device and log day, e.g. web-url-historys/<deviceId>/<logTime>.json.
            val ossKey = "web-url-historys/${bindUser.deviceId}/${dataModel.logTimeString}.json"
            val cachedData = AppDb.getOssDataDao().getByKey(ossKey)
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
                AppDb.getOssDataDao().insert(ossDataModel)
                content
            }

            val tempList = parseWebRows(contentString)
            if (tempList.isEmpty()) {
                LogUtils.info("DashboardMgr", "tempList isEmpty")
                showNoDataForThisDay()
                return
            }

            val userConfigDb = AppDb.getUserConfigDao().loadUserConfig(bindUser.deviceUserId)
            val appInfoList = userConfigDb?.applicationTables

            tempList.forEach { urlData ->
                val packageIcon = AppDb.getPackageIconDao().getPackageIcon(urlData.sourceAppIdentifier)
                if (packageIcon != null) { urlData.icon = packageIcon }
                // Uses the app label from the user's application table, falling back to the raw source
                // identifier.
                val packageName = appInfoList?.firstOrNull { it.packageName == urlData.sourceAppIdentifier }?.packageLabel ?: urlData.sourceAppIdentifier
                urlData.sourceAppName = packageName
            }

            showSuccess(tempList)
            LogUtils.info("DashboardMgr", "downWebBrowseHistoryData success tempList.size = ${tempList.size}")

        } catch (throwable: Throwable) {
            LogUtils.error("DashboardMgr", "downWebBrowseHistoryData Throwable = ${throwable.describeError()}")
            // Fall back to the locally cached history when the download fails
            val displayList = runCatching { parseWebRows(ossDataModel?.dataValue ?: "") }.getOrDefault(ArrayList())
            withContext(Dispatchers.Main) { setWebBrowseHistoryFailure(displayList, throwable) }
        }
    }

    /** The content is comma-terminated objects, e.g. "{a},{b}," becomes "[{a},{b}]"; newest first. */
    private fun parseWebRows(contentString: String): MutableList<InterceptedUrl> {
        if (contentString.isEmpty()) return ArrayList()
        val tempList = GsonUtil.jsonToList("[${contentString.substringBeforeLast(",")}]", InterceptedUrl::class.java)
        tempList.sortWith(interceptedUrlTimestampDescending)
        return tempList
    }

    fun setWebBrowseHistoryRefreshing() {
        webBrowseHistoryLiveData.value = emptyList()
        // The first flag is false here, unlike in the no-child and failure states.
        webBrowseHistoryErrorLiveData.value = Triple(false, -1, getAppString(R.string.dash_refreshing))
    }

    fun setWebBrowseHistoryNoChild() {
        webBrowseHistoryLiveData.value = emptyList()
        // The list is cleared so no other child's history stays visible.
        webBrowseHistoryErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_no_child_selected))
    }

    fun setWebBrowseHistoryFailure(tempList: List<InterceptedUrl>, e: Throwable) {
        // Keeps the fallback rows visible next to the error code and message.
        webBrowseHistoryLiveData.value = tempList
        webBrowseHistoryErrorLiveData.value = Triple(true, e.getErrorCode2(), e.getLocalizedErrorMessage())
    }

    internal suspend fun showMembershipExpired() {
        // LiveData.value must be set on the main thread; the list is emptied before the error flag.
        withContext(Dispatchers.Main) {
            webBrowseHistoryLiveData.value = emptyList()
            webBrowseHistoryErrorLiveData.value = Triple(true, -1, getAppString(R.string.home_you_membership_expired))
        }
    }

    internal suspend fun showNoDataForThisDay() {
        withContext(Dispatchers.Main) {
            webBrowseHistoryLiveData.value = emptyList()
            webBrowseHistoryErrorLiveData.value = Triple(true, -1, getAppString(R.string.dash_no_data_for_this_day))
        }
    }

    internal suspend fun showNoDateSelected() {
        withContext(Dispatchers.Main) {
            webBrowseHistoryLiveData.value = emptyList()
            webBrowseHistoryErrorLiveData.value = Triple(true, -1, getAppString(R.string.no_date_selected))
        }
    }

    internal suspend fun showSuccess(tempList: List<InterceptedUrl>) {
        // false with code 200 sets success apart from the error triples' -1.
        withContext(Dispatchers.Main) {
            webBrowseHistoryLiveData.value = tempList
            webBrowseHistoryErrorLiveData.value = Triple(false, 200, getAppString(R.string.word_successful))
        }
    }
}
