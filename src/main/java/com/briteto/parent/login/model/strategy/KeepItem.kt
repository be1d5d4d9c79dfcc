/*
 * Holds one daily time window of a keep strategy and works out how much of it is usable now.
 * currentDayChanged turns the "HH:mm" Start and End strings into today's epoch millis in timeRange
 * and stores today's weekday in todayInWeek. isToday, isInDurationNoEnd, canUseDuration and
 * nextCanUseDuration read that state, so currentDayChanged must run before them, and again on a
 * new day, or the timeRange they index is empty or stale.
 */
package com.briteto.parent.login.model.strategy

import com.google.gson.annotations.SerializedName

import com.drabelia.mkbase.utils.DateUtils
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.ceil

class KeepItem {
    @SerializedName("Key") var key: String = ""
    @SerializedName("WeekDay") var weekDay = 0// 星期x -- -- -- -- -- 换算的
    @JvmField
    @SerializedName("Start") var start: String = ""// 12:00 --是 String
    @JvmField
    var End: String = ""// 18:00 --是 String

    @JvmField
    var timeRange = LongArray(0)    //  标记当前保持策略中的开始结束时间  当前保持策略的开始时间和结束时间
    var todayInWeek = 0                // 标记当前时间属于周几
    /**
     * Returns the millis left before the window ends, or 0 when today is not a set weekday or now
     * is outside the window.
     */
    fun canUseDuration(): Long {    //保持策略中的使用时间
        if (isInDurationNoEnd()) {
            val currentTimeMillis = System.currentTimeMillis()
            //精确效验到H：M:S所以结束时间要比界面显示的多2秒
            val endMillis: Long = if (End == "23:59") timeRange[1] + 2000 else timeRange[1]
            val duration = endMillis - currentTimeMillis
            //该可用使用时间小于0时，修改为0
            return if (duration < 0) 0 else duration
        }
        return 0
    }

    //初始化数据 从保持策略数据中拿每天的开始时间和结束时间
    fun currentDayChanged() {
        try {
            var calendar: Calendar

            // start
            val s = start.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val h = s[0].toInt()
            val m = s[1].toInt()
            calendar = getCalendarByTime(h, m)
            val instance = Calendar.getInstance()
            instance.timeZone = TimeZone.getDefault()

            // end
            val s2 = End.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val he = s2[0].toInt()
            val me = s2[1].toInt()

            val endCalendar = getCalendarByTime(he, me)

            timeRange = longArrayOf(calendar.timeInMillis, endCalendar.timeInMillis)
            // Today's DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday. It is set only after End
            // is parsed, so a bad End leaves todayInWeek and timeRange both at their old values.
            todayInWeek = calendar[Calendar.DAY_OF_WEEK]
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overwrites the current date-time's hour, minute and second, while the millisecond is left as
     * it is. Hour 24 becomes 23:59:59, so "24:00" stays within today instead of rolling into the
     * next day.
     */
    fun getCalendarByTime(hour: Int, minute: Int): Calendar {
        // 取当前时间的年月日
        val calendar = Calendar.getInstance()
        if (hour == 24) {
            calendar[Calendar.HOUR_OF_DAY] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 59
        } else {
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.SECOND] = 0
        }
        return calendar
    }

    /**
     * True when today is a set weekday and now lies in the half-open range [start, end).
     */
    fun isInDurationNoEnd(): Boolean {
        val isToday = isToday()
        if (!isToday) {
            return false
        }
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis >= timeRange[0] && currentTimeMillis < timeRange[1]) {
            // Rounds the remaining time up, e.g. 1500 ms left gives 2 seconds.
            val seconds = ceil((timeRange[1] - currentTimeMillis) / 1000.0)
            if (seconds.toInt() <= 0) {
                return false
            }
            return true
        }
        return false
    }

    // 当前选中是不是今天
    fun isToday(): Boolean {
        // Compares today's DAY_OF_WEEK with weekDay through DateUtils, which decides how weekDay
        // is encoded.
        return DateUtils.isWeekdaySet(todayInWeek, weekDay)
    }

    /**
     * Millis until today's start: positive before the window opens, zero or negative after; -1
     * when today is not set.
     */
    fun nextCanUseDuration(): Long {
        if (isToday()) {
            val currentTimeMillis = System.currentTimeMillis()
            return timeRange[0] - currentTimeMillis
        }
        return -1
    }

    override fun toString(): String {
        // getOrNull lets this log line work before currentDayChanged has filled timeRange.
        return "保持策略：周$weekDay - $start - $End timeRange = ${timeRange.getOrNull(0)}-${timeRange.getOrNull(1)}\n todayInWeek = $todayInWeek currentTimeMillis = ${System.currentTimeMillis()}"
    }
}
