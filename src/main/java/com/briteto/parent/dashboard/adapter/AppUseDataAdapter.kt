/*
 * Binds a mixed list of app-usage rows to four item layouts plus a header layout, and provides
 * hour-based section indexing for fast scrolling. Each item's itemType picks both the layout
 * registered in init and the payload class that convert casts item.t to, so the type and the
 * payload must agree. Durations arrive in milliseconds and convert turns them into localized hour,
 * minute and second text. Header rows go through convertHead instead of convert. getSections
 * rebuilds sectionPositions, which getPositionForSection then reads, so getSections must run first
 * on the same data.
 */
package com.briteto.parent.dashboard.adapter

import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import app.util.getAppString
import app.util.getAppThemeAttr
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import com.briteto.parent.dashboard.model.AppUseAppDataModel
import com.briteto.parent.dashboard.model.AppUseChartModel
import com.briteto.parent.dashboard.model.AppUseClassDataModel
import com.briteto.parent.dashboard.model.AppUseHeaderModel
import com.briteto.parent.dashboard.model.AppUseHistoryTable
import com.briteto.parent.dashboard.model.AppUseItemModel
import com.briteto.parent.dashboard.view.CustomMarkerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.drabelia.mkbase.utils.DateUtils
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.briteto.parent.R.attr as ThemeAttrs
import kotlin.math.abs

/**
 * Section header rows are inflated from item_appuse_header, and all other rows use the item-type
 * layouts registered in init.
 */
class AppUseDataAdapter(datas: MutableList<AppUseItemModel<*>> = ArrayList()) :
    BaseSectionMultiItemQuickAdapter<AppUseItemModel<*>, BaseViewHolder>(R.layout.item_appuse_header, datas), SectionIndexer {
    /**
     * Judging by the payload convert reads for each type, type 0 is one usage session, type 1 a
     * per-app total, type 2 the hourly chart with totals, and type 3 a per-category total.
     */
    init {
        addItemType(0, R.layout.item_appuse_data_list)
        addItemType(1, R.layout.item_appuse_app_list)
        addItemType(2, R.layout.item_appuse_chart_list)
        addItemType(3, R.layout.item_appuse_class_list)
    }

    override fun convert(helper: BaseViewHolder, item: AppUseItemModel<*>) {
        when (item.itemType) {
            // Type 0 shows one session with its clock range and length. The length is split into
            // minutes and seconds only, with no hours: 3,725,000 ms becomes 3725 s, which is 62
            // minutes and 5 seconds.
            0 -> {
                val model = item.t as AppUseHistoryTable
                val day = StringBuilder()
                day.append(DateUtils.formatMillis(model.startTimeStamp, "HH:mm:ss"))
                day.append("-")
                day.append(DateUtils.formatMillis(model.endTimeStamp, "HH:mm:ss"))
                // Integer division drops the sub-second part, so anything under 1000 ms gives 0
                // and falls through to the word_second_less text.
                var duration = model.duration / 1000
                val minutes = duration / 60
                val seconds = duration % 60
                var duraStr = ""
                duraStr = if (minutes > 0) {
                    minutes.toString() + getAppString(R.string.word_minutes) +
                            seconds + getAppString(R.string.word_second)
                } else {
                    if (duration > 0) {
                        seconds.toString() + getAppString(R.string.word_second)
                    } else {
                        getAppString(R.string.word_second_less)
                    }
                }

                // The clock range is followed by the length inside full-width parentheses.
                helper.setText(R.id.tvTime, "$day（$duraStr）")
                helper.setText(R.id.tvAppName, model.packageLabel)
                // setVisible keeps the badge's space when it is hidden. The two badges mark
                // sessions whose useType is MultipleWindow or MediaPlay.
                helper.setVisible(R.id.tvTip, model.useType == "MultipleWindow")
                helper.setVisible(R.id.tvTipAudio, model.useType == "MediaPlay")

                // The icon loads asynchronously, and the launcher icon is shown until it arrives.
                Glide.with(mContext).load(model.packageIcon).placeholder(R.mipmap.ic_launcher)
                    .into(helper.getView<ImageView>(R.id.imgAppicon))
                // Taps on tvLimit go to the adapter's child-click listener, not to the row click.
                helper.addOnClickListener(R.id.tvLimit)
            }
            // Type 1 is a per-app total. Unlike type 0, the minutes are split further into hours:
            // 3,725,000 ms gives 3725 s and 62 minutes, which becomes 1 hour, 2 minutes and 5
            // seconds.
            1 -> {
                val model = item.t as AppUseAppDataModel

                val duration = model.duration / 1000
                var minutes = duration / 60
                val seconds = duration % 60
                var duraStr = if (minutes > 0) {
                    val hours = minutes / 60
                    minutes %= 60
                    if (hours > 0) {
                        hours.toString() + getAppString(R.string.word_hours) +
                                minutes + getAppString(R.string.word_minutes) +
                                seconds + getAppString(R.string.word_second)
                    } else {
                        minutes.toString() + getAppString(R.string.word_minutes) +
                                seconds + getAppString(R.string.word_second)
                    }
                } else {
                    if (duration > 0) {
                        seconds.toString() + getAppString(R.string.word_second)
                    } else {
                        getAppString(R.string.word_second_less)
                    }
                }
                // Audio time is appended only when it is positive. It is formatted by the same
                // rules and joined after a semicolon, giving main time;audio word:audio time.
                if(model.audioDuration>0){
                    var audioDura=""
                    val audioDuration=model.audioDuration/1000
                    var audioMinutes = audioDuration / 60
                    val audioSeconds = audioDuration % 60
                    audioDura = if (audioMinutes > 0) {
                        val audioHours = audioMinutes / 60
                        audioMinutes %= 60
                        if (audioHours > 0) {
                            audioHours.toString() + getAppString(R.string.word_hours) +
                                    audioMinutes + getAppString(R.string.word_minutes) +
                                    audioSeconds + getAppString(R.string.word_second)
                        } else {
                            audioMinutes.toString() + getAppString(R.string.word_minutes) +
                                    audioSeconds + getAppString(R.string.word_second)
                        }
                    } else {
                        if (audioDuration > 0) {
                            audioSeconds.toString() + getAppString(R.string.word_second)
                        } else {
                            getAppString(R.string.word_second_less)
                        }
                    }
                    duraStr+=";"+getAppString(R.string.word_audio)+":"+audioDura
                }
                // A non-empty tagName is shown in 【】 brackets after the package label.
                if(model.tagName.isEmpty()){
                    helper.setText(
                        R.id.tvAppName, model.packageLabel
                    )
                }else{
                    helper.setText(
                        R.id.tvAppName, model.packageLabel+"【"+model.tagName+"】"
                    )
                }

                helper.setText(R.id.tvUseTime, duraStr)
                Glide.with(mContext).load(model.packageIcon).placeholder(R.mipmap.ic_launcher)
                    .into(helper.getView<ImageView>(R.id.imgAppicon))
            }
            // Type 2 shows an hourly bar chart with the total-usage text below it.
            2 -> {
                val model = item.t as AppUseChartModel

                val chartLine = helper.getView<BarChart>(R.id.chart1)
                //设置边框颜色
                chartLine.setBorderColor(getAppThemeAttr(ThemeAttrs.viewTextAccentColor))
                //X轴颜色
                chartLine.xAxis.textColor = getAppThemeAttr(ThemeAttrs.viewTextAccentColor)
                //左Y轴颜色
                chartLine.axisLeft.textColor = getAppThemeAttr(ThemeAttrs.viewTextAccentColor)
                //右Y轴颜色
                chartLine.axisRight.textColor = getAppThemeAttr(ThemeAttrs.viewTextAccentColor)
                //下方图例颜色
                chartLine.legend.textColor = getAppThemeAttr(ThemeAttrs.viewTextAccentColor)
                //        设置图的描述，图右下角的显示的文本
                chartLine.description.isEnabled = false
                //        设置能否拖动双指拖动放大
                chartLine.setPinchZoom(false)
                // BarData takes a list of data sets, and this chart holds only the one set built
                // from hourList.
                val entries = ArrayList<IBarDataSet>()

                val set=BarDataSet(model.hourList,getAppString(R.string.app_use_chart_tip))

                //设置柱的颜色
                set.setColor(getAppThemeAttr(ThemeAttrs.viewTextAccentColor))
                entries.add(set)
                val data = BarData(entries)

                // The data is attached before the axis limits and scaling are set, and the
                // invalidate call below redraws the chart with all of them applied.
                chartLine.data = data
                chartLine.setFitBars(true)
                // Both Y axes are pinned to the range 0 to 60, whatever the bar values are.
                chartLine.axisLeft.setAxisMaximum(60f)
                chartLine.axisLeft.setAxisMinimum(0f)
                chartLine.axisLeft.setAxisMaximum(60f)
                chartLine.axisRight.setAxisMinimum(0f)
                chartLine.axisRight.setAxisMaximum(60f)

                chartLine.xAxis.position = XAxis.XAxisPosition.BOTTOM
                // A granularity of 1 keeps the X labels at whole steps, so zooming never shows
                // fractional positions between bars.
                chartLine.xAxis.granularity = 1f
                chartLine.xAxis.isGranularityEnabled = true
                // Only horizontal zoom is allowed, and a minimum scale of 1 stops the chart from
                // being zoomed out past its full width.
                chartLine.setScaleXEnabled(true)
                chartLine.setScaleMinima(1f, 1f)

                chartLine.setScaleYEnabled(false)

                chartLine.invalidate()

                // The marker is built from the same hourList the bars use.
                chartLine.setMarker(
                        CustomMarkerView(
                            mContext,
                            R.layout.marker_view,
                            model.hourList
                        )
                )

                val tvAppUseTime = helper.getView<TextView>(R.id.tvAppUseTime)
                // allAppUseDuration is formatted by the same hour, minute and second rules as type
                // 1. duration, minutes and seconds are vars so that the screen total below can
                // reuse them.
                var duration = model.allAppUseDuration / 1000
                var minutes = duration / 60
                var seconds = duration % 60
                var duraStr = ""
                duraStr = if (minutes > 0) {
                    val hours = minutes / 60
                    minutes %= 60
                    if (hours > 0) {
                        hours.toString() + getAppString(R.string.word_hours) +
                                minutes + getAppString(R.string.word_minutes) +
                                seconds + getAppString(R.string.word_second)
                    } else {
                        minutes.toString() + getAppString(R.string.word_minutes) +
                                seconds + getAppString(R.string.word_second)
                    }
                } else {
                    if (duration > 0) {
                        seconds.toString() + getAppString(R.string.word_second)
                    } else {
                        getAppString(R.string.word_second_less)
                    }
                }
//                差值大于10秒时同时显示图表统计时长
                if (abs(model.allAppUseDuration - model.screenUseDuration) > (1000 * 10)) {
                    duration = model.screenUseDuration / 1000
                    minutes = duration / 60
                    seconds = duration % 60
                    var screenDuraStr = ""
                    screenDuraStr = if (minutes > 0) {
                        val hours = minutes / 60
                        minutes %= 60
                        if (hours > 0) {
                            hours.toString() + getAppString(R.string.word_hours) +
                                    minutes + getAppString(R.string.word_minutes) +
                                    seconds + getAppString(R.string.word_second)
                        } else {
                            minutes.toString() + getAppString(R.string.word_minutes) +
                                    seconds + getAppString(R.string.word_second)
                        }
                    } else {
                        if (duration > 0) {
                            seconds.toString() + getAppString(R.string.word_second)
                        } else {
                            getAppString(R.string.word_second_less)
                        }
                    }
                    // The text reads: total-usage label：app total，chart label：screen total, then
                    // the tip in parentheses on a new line.
                    tvAppUseTime.text =
                        StringBuilder(getAppString(R.string.total_app_usage_time))
                            .append("：")
                            .append(duraStr)
                            .append(
                                "，"
                            )
                            .append(getAppString(R.string.chart_statistics))
                            .append("：")
                            .append(
                                screenDuraStr
                            )
                            .append("\n(")
                            .append(getAppString(R.string.total_app_usage_time_tip))
                            .append(")").toString()
                } else {
                    // When the totals are within 10 seconds of each other, only the app total is
                    // shown.
                    tvAppUseTime.text =
                        StringBuilder(getAppString(R.string.total_app_usage_time))
                            .append("：")
                            .append(duraStr).toString()
                }
            }
            // Type 3 is a category total. It is formatted like type 1, with the same optional
            // audio suffix.
            3 -> {
                val model = item.t as AppUseClassDataModel

                val duration = model.duration / 1000
                var minutes = duration / 60
                val seconds = duration % 60
                var duraStr = if (minutes > 0) {
                    val hours = minutes / 60
                    minutes %= 60
                    if (hours > 0) {
                        hours.toString() + getAppString(R.string.word_hours) +
                                minutes + getAppString(R.string.word_minutes) +
                                seconds + getAppString(R.string.word_second)
                    } else {
                        minutes.toString() + getAppString(R.string.word_minutes) +
                                seconds + getAppString(R.string.word_second)
                    }
                } else {
                    if (duration > 0) {
                        seconds.toString() + getAppString(R.string.word_second)
                    } else {
                        getAppString(R.string.word_second_less)
                    }
                }
                if(model.audioDuration>0){
                    var audioDura=""
                    val audioDuration=model.audioDuration/1000
                    var audioMinutes = audioDuration / 60
                    val audioSeconds = audioDuration % 60
                    audioDura = if (audioMinutes > 0) {
                        val audioHours = audioMinutes / 60
                        audioMinutes %= 60
                        if (audioHours > 0) {
                            audioHours.toString() + getAppString(R.string.word_hours) +
                                    audioMinutes + getAppString(R.string.word_minutes) +
                                    audioSeconds + getAppString(R.string.word_second)
                        } else {
                            audioMinutes.toString() + getAppString(R.string.word_minutes) +
                                    audioSeconds + getAppString(R.string.word_second)
                        }
                    } else {
                        if (audioDuration > 0) {
                            audioSeconds.toString() + getAppString(R.string.word_second)
                        } else {
                            getAppString(R.string.word_second_less)
                        }
                    }
                    duraStr+=";"+getAppString(R.string.word_audio)+":"+audioDura
                }
                helper.setText(R.id.tvTagName, model.tagName)
                helper.setText(R.id.tvPackageNames, model.packageNameslabel)
                helper.setText(R.id.tvUseTime, duraStr)
            }
        }
    }

    /**
     * Header rows show a title, plus an optional more link and top spacer. setGone shows a view
     * when its flag is true and removes it from the layout when false, so showMore controls tvMore
     * and showTop controls viewTemp.
     */
    override fun convertHead(helper: BaseViewHolder, item: AppUseItemModel<*>) {
        val model = item.t as AppUseHeaderModel
        helper.setText(R.id.tvTitle, model.title)
        helper.setGone(R.id.tvMore, model.showMore)
        helper.setGone(R.id.viewTemp, model.showTop)
        helper.addOnClickListener(R.id.tvMore)
    }

    /**
     * Holds the adapter position of the first item in each section, in the order getSections
     * returns them. Every getSections call replaces it.
     */
    var sectionPositions = ArrayList<Int>()
    /**
     * Walks data in order, collects each distinct label once and records where it first appears.
     * Sessions (type 0) use their start hour, items of type -1 use their titleIndex, and every
     * other type keeps an empty label, so those items share one section at the first of them. For
     * example, sessions at 09:10, 09:40 and 10:05 at positions 0 to 2 give sections 09 and 10 with
     * positions 0 and 2.
     */
    override fun getSections(): Array<String> {
        val hours = ArrayList<String>()

        sectionPositions = ArrayList()
        val len = data.size
        for (i in 0 until len) {
            val item = data.get(i)
            var hourFormat = ""
            when (item.itemType) {
                0 -> {
                    val model = item.t as AppUseHistoryTable
                    hourFormat = DateUtils.formatMillis(model.startTimeStamp, "HH")
                }
                -1 -> {
                    val model = item.t as AppUseHeaderModel

                    hourFormat = model.titleIndex
                }
            }
            // A label seen before keeps the position of its first occurrence, even if other labels
            // came in between.
            if (!hours.contains(hourFormat)) {
                hours.add(hourFormat)
                sectionPositions.add(i)
            }
        }
        return hours.toTypedArray()
    }

    /**
     * Reads the list from the last getSections call, and an index outside that list throws.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        return sectionPositions[sectionIndex]
    }

    /**
     * Every position is reported as section 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        return 0
    }
}
