package com.briteto.parent.dashboard.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import app.util.getAppString
import com.briteto.parent.R
import com.briteto.parent.dashboard.model.AppUseHourModel
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class CustomMarkerView(
    context: Context,
    layoutResource: Int,
    val hourList: List<AppUseHourModel>
) : MarkerView(context, layoutResource) {

    private val contentTextView: TextView = findViewById(R.id.tvContent)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // The entry's x value is the hour and indexes hourList directly, so list position must
        // match the hour of day.
        val entryModel = e?.x?.toInt()?.let { hourList.getOrNull(it) }
        val singleHourDuration = "${e?.y}${getAppString(R.string.word_minutes)}"
        var singleHourDurationShow = singleHourDuration
        // When the entry carries a Long in data, it is read as milliseconds and replaces the
        // y-based text. For example, 125000 ms gives 125 s, which shows as 2 minutes 5 seconds.
        val d = e?.data as? Long
        if (d != null) {
            val seconds = d / 1000
            val minutes = seconds / 60
            val seconds2 = seconds % 60
            if (minutes > 0) {
                singleHourDurationShow =
                    "${minutes}${getAppString(R.string.word_minutes)}${seconds2}${getAppString(R.string.word_second)}"
            } else if (seconds2 > 0) {
                singleHourDurationShow = "${seconds2}${getAppString(R.string.word_second)}"
            } else {
                // Under one second (0 to 999 ms), the text shows 0 minutes.
                singleHourDurationShow = "0 ${getAppString(R.string.word_minutes)}"
            }
        }
        // The total is appended only when realTotalDuration and totalDuration differ by more than
        // 10 seconds (10 * 1000 ms).
        if (entryModel != null && abs(entryModel.realTotalDuration - entryModel.totalDuration) > 10 * 1000) {
            val realTotalDuration = entryModel.realTotalDuration
            val seconds = realTotalDuration / 1000
            val minutes = seconds / 60
            val seconds2 = seconds % 60
            var totalDurationShow = if (minutes > 0) {
                "${minutes}${getAppString(R.string.word_minutes)}${seconds2}${getAppString(R.string.word_second)}"
            } else if (seconds2 > 0) {
                "${seconds2}${getAppString(R.string.word_second)}"
            } else {
                "0 ${getAppString(R.string.word_minutes)}"
            }
            contentTextView.text =
                "${e?.x?.toInt()}${getAppString(R.string.word_oclock)} ${getAppString(R.string.word_use)} $singleHourDurationShow(${getAppString(R.string.word_total)}:$totalDurationShow)"
        } else {
            contentTextView.text =
                "${e?.x?.toInt()}${getAppString(R.string.word_oclock)} ${getAppString(R.string.word_use)} $singleHourDurationShow"
        }
        // The text is set before the super call, because the library's refreshContent measures and
        // lays out the marker.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Shifts the marker left by half its width and up by its full height, so it sits centred
        // above the highlighted point.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
