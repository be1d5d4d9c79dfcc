/*
 * Stores a daily window as "HH:mm" Start and End strings and turns it into today's
 * epoch-millisecond bounds in timeRange. It can then tell whether now falls inside the window, how
 * long is left, or how long until it opens. currentDayChanged must run before the query methods,
 * because timeRange starts empty and they read both of its elements.
 */
package com.briteto.parent.login.model.strategy

import java.util.Calendar
import java.util.TimeZone

class RuleUsableTimes {
    var Start: String = ""      // 例如 "08:00"
    var End: String = ""        // 例如 "18:00"
    /**
     * Holds [startMillis, endMillis] for the day the last successful currentDayChanged call ran.
     */
    var timeRange: LongArray = LongArray(0)

    /**
     * 当前是否在有效时间段内（无终点）
     * @return 是否在可用时间内
     */
    fun isInDurationNoEnd(): Boolean {
        val now = System.currentTimeMillis()
        // The range is half-open: the start instant counts as inside and the end instant does not.
        return now >= timeRange[0] &&
                now < timeRange[1] &&
                Math.ceil((timeRange[1] - now) / 1000.0).toInt() > 0
    }

    /**
     * 获取当前可用时长（距离结束时间）
     */
    fun canUseDuration(): Long {
        if (isInDurationNoEnd()) {
            val now = System.currentTimeMillis()

            // Only the literal "23:59" gets the extra time. For example, with the end at
            // 23:59:00.000 and now at 23:58:30, the result is 30000 + 2000 = 32000 ms.
            val end = if (End == "23:59")
                timeRange[1] + 2000 // 结束时间为 23:59 时额外加 2 秒
            else
                timeRange[1]

            val duration = end - now
            return if (duration < 0) 0 else duration
        }
        return 0
    }

    /**
     * 当前距离下一个时间段的毫秒数（负数表示已进入）
     */
    fun nextCanUseDuration(): Long {
        val now = System.currentTimeMillis()
        val start = timeRange[0]
        // For a start of 08:00 and now at 07:59:00, this returns 60000. Once the start has passed,
        // the result is negative.
        return start - now
    }

    /**
     * 计算当前日期的时间戳区间（基于时间段和指定时区）
     * @param timeZone 时区，默认本地
     */
    fun currentDayChanged(timeZone: TimeZone = TimeZone.getDefault()) {
        try {
            // "08:30" splits into 8 and 30. A missing part or a non-numeric part throws, and the
            // catch keeps the previous timeRange.
            val startParts = Start.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val startHour = startParts[0].toInt()
            val startMin = startParts[1].toInt()
            val startTime = getCalendarByTime(startHour, startMin, timeZone)

            val endParts = End.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val endHour = endParts[0].toInt()
            val endMin = endParts[1].toInt()
            val endTime = getCalendarByTime(endHour, endMin, timeZone)

            // Both bounds use today's date in the same zone and no day rollover is applied, so an
            // End earlier than Start gives end < start.
            timeRange = longArrayOf(startTime.timeInMillis, endTime.timeInMillis)
        } catch (_: Exception) {}
    }

    /**
     * 返回给定时间的 Calendar，支持跨时区
     * @param hour 小时
     * @param minute 分钟
     * @param timeZone 时区
     */
    fun getCalendarByTime(hour: Int, minute: Int, timeZone: TimeZone = TimeZone.getDefault()): Calendar {
        // getInstance starts at the current instant, so only the time-of-day fields are replaced
        // and the date stays today. When hour is 24, the minute argument is ignored.
        val calendar = Calendar.getInstance(timeZone)
        // 24 点按当天 23:59:59 处理
        if (hour == 24) {
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 0)
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }
        return calendar
    }

    override fun toString(): String {
        return "\n时间策略：$Start - $End timeRange = ${timeRange[0]}-${timeRange[1]}\n currentTimeMillis = ${System.currentTimeMillis()}"
    }
}
