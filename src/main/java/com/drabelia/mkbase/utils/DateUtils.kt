package com.drabelia.mkbase.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates as the app shows and stores them; "-" stands for a missing time (0 or null). */
object DateUtils {
    private const val ISO = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    private val SHANGHAI: TimeZone = TimeZone.getTimeZone("Asia/Shanghai")

    /** ISO 8601 in the device's zone, e.g. 2024-05-01T08:30:00.000+08:00. */
    @JvmStatic
    fun formatIsoOrDash(millis: Long?): String = if (millis == null || millis <= 0) "-" else formatMillis(millis, ISO)

    @JvmStatic
    fun formatMillis(millis: Long?, pattern: String): String =
        if (millis == null || millis <= 0) "-" else SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    @JvmStatic
    fun format(millis: Long?, pattern: String): String = formatMillis(millis, pattern)

    /** Formats in China Standard Time whatever the device's zone, as the server's day boundaries are. */
    @JvmStatic
    fun formatInShanghai(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = SHANGHAI }.format(Date(millis))

    /** "5 minutes ago" style text in the device's language. */
    @JvmStatic
    fun formatRelativeOrDash(millis: Long?): String =
        if (millis == null || millis <= 0) "-"
        else android.text.format.DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString()

    /** Parses what [formatIsoOrDash] writes (with or without milliseconds); 0 when it can't. */
    @JvmStatic
    fun toMillis(date: String?): Long {
        if (date.isNullOrEmpty()) return 0
        for (pattern in arrayOf(ISO, "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss")) {
            runCatching { return SimpleDateFormat(pattern, Locale.US).parse(date)!!.time }
        }
        return 0
    }

    @JvmStatic
    fun getTodayStart(): Long = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @JvmStatic
    fun getTomorrowStart(): Long = Calendar.getInstance().apply {
        timeInMillis = getTodayStart(); add(Calendar.DAY_OF_MONTH, 1)
    }.timeInMillis

    /**
     * Whether a rule's week day (1 Monday ... 7 Sunday) is the given Calendar.DAY_OF_WEEK
     * (1 Sunday ... 7 Saturday).
     */
    @JvmStatic
    fun isWeekdaySet(dayOfWeek: Int, weekDay: Int): Boolean =
        dayOfWeek in 1..7 && weekDay == (if (dayOfWeek == Calendar.SUNDAY) 7 else dayOfWeek - 1)
}
