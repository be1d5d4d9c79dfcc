package com.drabelia.mkbase.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** [millis] in the device's time zone, e.g. pattern "yyyyMMdd" gives "20240501". */
    fun formatTime(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date(millis))
}
