/*
 * One hour's bar for an MPAndroidChart bar chart, plus the hour's bounds and label.
 */
package com.briteto.parent.dashboard.model

import android.annotation.SuppressLint
import com.github.mikephil.charting.data.BarEntry

/**
 * x and y are read from hour and totalDuration only when the object is built.
 */
@SuppressLint("ParcelCreator")
class AppUseHourModel(val hour: Int = 0, var totalDuration: Long = 0) : BarEntry(hour.toFloat(), totalDuration.toFloat()) {

    var hourString: String = ""
    var startTimeMillis: Long = 0
    var endTimeMillis: Long = 0
    var realTotalDuration: Long = 0//如果在小时范围内，时长就是ok的需要展示的时长，
    // 如果不在小时范围内，totalDuration表示超出小时时间的零碎时长,
    // realTotalDuration表示实际需要计算的时长
}
