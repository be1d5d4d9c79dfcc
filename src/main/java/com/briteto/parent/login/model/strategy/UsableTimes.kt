/*
 * Models one weekday time window, given as "HH:mm" start and end strings, and tells whether and
 * for how long it can be used now. currentDayChanged turns the strings into today's millisecond
 * timestamps in timeRange and records today's weekday. isToday and the duration methods all read
 * those values, so currentDayChanged must run first and again after the date changes.
 */
package com.briteto.parent.login.model.strategy

import com.google.gson.annotations.SerializedName

import com.drabelia.mkbase.utils.DateUtils
import java.util.Calendar
import java.util.TimeZone

class UsableTimes {
    @SerializedName("Start") var start: String = ""
    var End: String = ""
    @SerializedName("WeekDay") var weekDay: Int = 0
    var todayInWeek: Int = 0

    /**
     * Holds the start and end epoch milliseconds for today. It stays empty until currentDayChanged
     * succeeds, and indexing it then throws.
     */
    var timeRange: LongArray = longArrayOf() // 时间戳


    fun isInDurationNoEnd(): Boolean {
        var currentTime = 0L
        if (isToday()) {
            val nowTimeMillis = System.currentTimeMillis()
            currentTime = nowTimeMillis
        } else {
            return false
        }

        val end = timeRange[1]

        // True when now lies in [start, end). For a window of 08:00–12:00, 10:00 gives true and
        // exactly 12:00 gives false.
        return currentTime in timeRange[0] until end
                && Math.ceil((end - currentTime) / 1000.0).toInt() - 0 > 0
    }

    // 当天时间时长
    fun canUseDuration(): Long {
        if (isInDurationNoEnd()) {
            val nowTimeMillis = System.currentTimeMillis()

            // At 10:00 in an 08:00–12:00 window, the result is 7,200,000 ms. "23:59" ends at
            // 23:59:00, so two seconds are added beyond that.
            val end = if (this.End == "23:59") {
                timeRange[1] + 2000 // “23:59” 的逻辑为一直使用（必须数据里是23:59）
            } else {
                timeRange[1]
            }
            val diff = end - nowTimeMillis
            // The clock is read again after the range check, so a call right at the end can see a
            // negative difference, which is clamped to 0.
            if (diff < 0) {
                return 0
            }
            return diff
        }
        return 0
    }

    /**
     * 下一次当天时间时长
     * 当前启用的不可用
     * -1 不是今天
     */
    fun nextCanUseDuration():Long {
        if (isToday()) {
            val nowTimeMillis = System.currentTimeMillis()
            // Gives the milliseconds until today's start. The value is positive before the window
            // and zero or negative once it has begun.
            val diff = timeRange[0] - nowTimeMillis
            return diff
        }
        return -1
    }

    fun isToday():Boolean {
        return DateUtils.isWeekdaySet(todayInWeek, weekDay)
    }

    fun currentDayChanged() {
        try {
            // Splitting "08:30" gives ["08", "30"], which becomes today at 08:30:00, while "24:00"
            // becomes 23:59:59. A value without a colon, or with non-digits, throws and is caught
            // below.
            val startTimeArr =
                this.start.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val startHoursStr = Integer.valueOf(startTimeArr[0])
            val startMinutes = Integer.valueOf(startTimeArr[1])
            val startCalendar = getCalendarByTime(startHoursStr, startMinutes)
            val c: Calendar = Calendar.getInstance()
            c.timeZone = TimeZone.getDefault()

            val endTimeArr =
                this.End.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val endHoursStr = Integer.valueOf(endTimeArr[0])
            val endMinutes = Integer.valueOf(endTimeArr[1])
            val endCalendar = getCalendarByTime(endHoursStr, endMinutes)

            timeRange = longArrayOf(startCalendar.timeInMillis, endCalendar.timeInMillis)
            // This is set only after End is parsed, so a bad End leaves todayInWeek and
            // timeRange both at their old values.
            todayInWeek = startCalendar[Calendar.DAY_OF_WEEK]
        } catch (e: java.lang.Exception) {
            // Malformed Start/End keeps the previous values
        }
    }
    /**
     * 根据小时数和分钟数获取当前天数的日期
     */
    fun getCalendarByTime(hours: Int, minutes: Int): Calendar {
        val calendar = Calendar.getInstance()
        // Hour 24 becomes 23:59:59 of today rather than the next day's midnight.
        if (hours == 24) {
            calendar[Calendar.HOUR_OF_DAY] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 59
        } else {
            calendar[Calendar.HOUR_OF_DAY] = hours
            calendar[Calendar.MINUTE] = minutes
            calendar[Calendar.SECOND] = 0
        }
        return calendar
    }

    override fun toString(): String {
        // getOrNull prints null for the timestamps until currentDayChanged has filled timeRange.
        return "\n时间策略：周" +
                weekDay + " - " +
                start + " - " +
                End + " timeRange = " +
                (timeRange.getOrNull(0)) + "-" +
                (timeRange.getOrNull(1)) +
                "\n todayInWeek = " + todayInWeek +
                " currentTimeMillis = " + System.currentTimeMillis()
    }


}
