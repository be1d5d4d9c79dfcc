/*
 * Adds up today's recorded usage durations for the currently selected bound child. Each public
 * method queries the usage-history table from the start of today to the current moment and sums
 * the duration of the matching rows as a Double. The matching rows are those in a set of packages,
 * a single package, or every row. Callers reach it through the shared companion instance.
 */
package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.dashboard.model.AppUseHistoryTable
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.DateUtils

class AppTimeDataManager {

    private val TAG = "AppTimeDataManager"

    companion object {
        /**
         * JvmField exposes this eagerly created instance as a static field to Java callers,
         * alongside the JvmStatic getter.
         */
        @JvmField
        val instance: AppTimeDataManager = AppTimeDataManager()

        @JvmStatic
        fun getInstance(): AppTimeDataManager = instance
    }

    /** Today's usage rows of the selected child, from today's start to now. */
    private fun todayRows(start: Long, end: Long): List<AppUseHistoryTable> =
        AppDb.getAppUseHistoryDao().queryAppUseHistory(LoginMgr.getInstance().selectBindUserId, start, end)

    /**
     * 获取今天的App分类已持续使用时长
     */
    fun getAppCategroyTimeUsedToday(packageNames: MutableList<String>): Double {
        // The window is recomputed on every call, so the result reflects usage up to the exact
        // moment of the call.
        val start = DateUtils.getTodayStart()
        val end = System.currentTimeMillis()
        val endAppList: List<AppUseHistoryTable> = todayRows(start, end)
        var currentAppUsageTime: Double = 0.0;
        endAppList.forEach {
            // The check is only membership, so a package listed twice in packageNames is still
            // counted once per row. An empty list yields 0.0.
            if (packageNames.contains(it.packageName)) {
                currentAppUsageTime += it.duration.toDouble()
            }
        }
        LogUtils.info(
            TAG,
            "getAppCategroyTimeUsedToday ,packageName = $packageNames, currentAppUsageTime = $currentAppUsageTime , startTime = $start ,endTime = $end ,endAppList =${endAppList.size}"
        )
        // The result is 0.0 when no row matches or the query returns nothing.
        return currentAppUsageTime
    }


    /**
     * 获取今天的App已持续使用时长
     */
    fun getAppTimeUsedToday(packageName: String): Double {
        val start = DateUtils.getTodayStart()
        val end = System.currentTimeMillis()
        val endAppList: List<AppUseHistoryTable> = todayRows(start, end)
        var currentAppUsageTime: Double = 0.0;
        endAppList.forEach {
            // This is an exact, case-sensitive string comparison against each row's package name.
            if (packageName == it.packageName) {
                currentAppUsageTime += it.duration.toDouble()
            }
        }
        LogUtils.info(
            TAG,
            "getAppTimeUsedToday ,packageName = $packageName, currentAppUsageTime = $currentAppUsageTime , startTime = $start ,endTime = $end, endAppList =${endAppList.size}"
        )
        return currentAppUsageTime
    }

    /**
     * 获取今日所有App使用时长之和
     */
    fun getScreenTimeline(): Double {
        val start = DateUtils.getTodayStart()
        val end = System.currentTimeMillis()
        val endAppList: List<AppUseHistoryTable> = todayRows(start, end)
        var currentAppUsageTime: Double = 0.0;
        endAppList.forEach {
            // No filter is applied, so every row in today's window counts toward the total.
            currentAppUsageTime += it.duration.toDouble()
        }

        LogUtils.info(
            TAG,
            "getScreenTimeline currentAppUsageTime = $currentAppUsageTime , startTime = $start ,endTime = $end endAppList =${endAppList.size}"
        )
        return currentAppUsageTime
    }

}
