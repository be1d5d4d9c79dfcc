/*
 * Binds the weekly usage list, made of section headers followed by rows of four types: app rows, a
 * bar chart of hourly use, category rows and a show-all toggle row. Callers pass a flat list to
 * setNewData. It keeps that full list in items and rebuilds the shown list section by section,
 * cutting long app or category sections to 18 rows plus a toggle row. Tapping a toggle flips its
 * section's entry in checkedStates and runs setNewData again on the stored full list, so the
 * original data must stay in items. formatDuration turns millisecond durations into the hour,
 * minute and second text used by every row type.
 */
package com.briteto.parent.dashboard.adapter

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import com.briteto.parent.dashboard.view.CustomMarkerView as HourMarkerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import com.briteto.parent.dashboard.model.AppUseAppDataModel
import com.briteto.parent.dashboard.model.AppUseChartModel
import com.briteto.parent.dashboard.model.AppUseClassDataModel
import com.briteto.parent.dashboard.model.AppUseHeaderModel
import com.briteto.parent.dashboard.model.AppUseItemModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import util.ResUtils

/**
 * 使用数据-详情列表
 */
class AppUseWeeklyAdapter(datas: MutableList<AppUseItemModel<*>> = ArrayList()) :
    BaseSectionMultiItemQuickAdapter<AppUseItemModel<*>, BaseViewHolder>(
        R.layout.app_use_weekly_item_header,
        datas
    ) {
    /**
     * Maps a section header title to whether that section is expanded. A missing key means folded,
     * and sections whose titles are equal share one entry.
     */
    private val checkedStates = LinkedHashMap<String, Boolean>()

    /**
     * The unfolded list last passed to setNewData, kept so a toggle can rebuild the shown rows
     * from it.
     */
    private var items: List<AppUseItemModel<*>> = emptyList()

    /**
     * Type 1 is an app row, type 2 the hourly chart, type 3 a category row and type 4 the show-all
     * row that setNewData adds. The header layout goes to the super constructor.
     */
    init {
        addItemType(1, R.layout.app_use_weekly_item_app)
        addItemType(2, R.layout.app_use_weekly_item_chart)
        addItemType(3, R.layout.app_use_weekly_item_class)
        addItemType(4, R.layout.app_use_weekly_item_show_all)
    }

    override fun convert(helper: BaseViewHolder, item: AppUseItemModel<*>) {
        when (item.itemType) {
            2 -> {
                // The chart is fully configured on every bind, because a recycled holder may still
                // carry the settings and data of an earlier bind.
                val tData = item.t as AppUseChartModel
                val chartBarView = helper.getView<BarChart>(R.id.chartBarView)
                chartBarView.setBorderColor(ResUtils.getAttrColor(R.attr.app_cl_CCCCCC))
                chartBarView.getXAxis().textColor = ResUtils.getAttrColor(R.attr.app_cl_CCCCCC)
                chartBarView.getAxisLeft().textColor = ResUtils.getAttrColor(R.attr.app_cl_CCCCCC)
                chartBarView.getAxisRight().textColor = ResUtils.getAttrColor(R.attr.app_cl_CCCCCC)
                chartBarView.getLegend().textColor = ResUtils.getAttrColor(R.attr.app_cl_CCCCCC)
                chartBarView.getDescription().isEnabled = false
                chartBarView.setPinchZoom(false)
                chartBarView.setTouchEnabled(true)
                chartBarView.setHighlightPerTapEnabled(true)
                chartBarView.setHighlightPerDragEnabled(false)
                val dataSets = ArrayList<IBarDataSet>()
                // Every entry in hourList becomes one bar, and its x value is the bar's position.
                val barDataSet =
                    BarDataSet(tData.hourList, ResUtils.getAppString(R.string.app_use_weekly_bar_name))
                @ColorInt val colorRes = ResUtils.getColor(R.color.app_cl_primary)
                barDataSet.setColor(colorRes)

                barDataSet.setValueTextColor(ResUtils.getAttrColor(R.attr.app_cl_CCCCCC))

                // Bar labels drop the fraction, so 2.7 is shown as 2.
                barDataSet.valueFormatter =
                    IValueFormatter { value, _, _, _ -> value.toInt().toString() }

                dataSets.add(barDataSet)
                val barData = BarData(dataSets)
                barData.barWidth = 0.2f
                chartBarView.setData(barData)
                chartBarView.setFitBars(true)
                // y is the tallest bar's value, or 0 when hourList is empty. The value passed on
                // is one above it but at least 3, so a tallest bar of 5 gives 6 and a tallest bar
                // of 1 gives 3.
                val y = tData.hourList.maxOfOrNull { it.y } ?: 0f
                chartBarView.getAxisLeft()
                    .setAxisMaximum(maxOf(3f, y + 1f))
                chartBarView.getAxisRight().isEnabled = false
                chartBarView.getXAxis().position = XAxis.XAxisPosition.BOTTOM
                chartBarView.getXAxis().granularity = 1f
                chartBarView.getXAxis().isGranularityEnabled = true
                // Labels are drawn only for x positions that index into hourList. With 24 entries,
                // 0 to 23 get their number and positions outside that range get an empty label.
                chartBarView.getXAxis().valueFormatter = IAxisValueFormatter { value, _ ->
                    val index = value.toInt()
                    if (index in tData.hourList.indices) index.toString() else ""
                }
                chartBarView.setScaleXEnabled(false)
                chartBarView.setScaleYEnabled(false)
                // The marker is given the same hourList, so a tapped bar can be described from its
                // entry.
                val hourMarker = HourMarkerView(mContext, tData.hourList)
                chartBarView.setMarker(hourMarker)
                chartBarView.invalidate()

                // The total line joins the string resource, a full-width colon and the formatted
                // total duration.
                helper.getView<TextView>(R.id.tvUsed).text =
                    "${ResUtils.getAppString(R.string.app_use_weekly_item_total)}：" + formatDuration(tData.allAppUseDuration)
            }
            3 -> {
                val tData = item.t as AppUseClassDataModel

                // Registers the right-hand icon for the adapter's item-child click callback, so
                // the owning screen decides what a tap on it does.
                helper.addOnClickListener(R.id.ivRight)
                helper.setImageResource(R.id.ivClassIcon, R.drawable.category_icon_others)
                helper.setText(R.id.tvTitle, tData.tagName)
                helper.setText(
                    R.id.tvSubTitle,
                    tData.packageNameslabel
                )
                helper.setText(R.id.tvRightText, formatDuration(tData.duration))

                val progressBar = helper.getView<ProgressBar>(R.id.progressBar)
                // Gives the share of the total as a whole percentage, truncated: 30 minutes of 120
                // gives 25. A total of zero or less gives 0 instead of dividing by zero.
                progressBar.progress = if (tData.totalDuration > 0) {
                    ((tData.duration.toFloat() / tData.totalDuration.toFloat()) * 100).toInt()
                } else {
                    0
                }
            }

            4 -> {
                // The payload of a show-all row is the title of its section, which is set in
                // setNewData and is also the checkedStates key.
                val tData = item.t as String
                val isExpanded = checkedStates[tData] ?: false
                val textView = helper.getView<TextView>(R.id.tvShowAll)
                if (isExpanded) {
                    textView.text = mContext.getString(R.string.app_use_weekly_pack_up)
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        android.R.drawable.arrow_up_float,
                        0
                    )
                } else {
                    textView.text = mContext.getString(R.string.app_use_weekly_unfold)
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        android.R.drawable.arrow_down_float,
                        0
                    )
                }
                // Index 2 is the right-hand drawable set just above, tinted to the primary colour
                // in both states.
                textView.compoundDrawables[2]?.setTint(ResUtils.getColor(R.color.app_cl_primary))
                textView.setOnClickListener {
                    // Flips this section's state and rebuilds from the full list, so folding back
                    // cuts the section to 18 rows again.
                    checkedStates[tData] = !(checkedStates[tData] ?: false)
                    setNewData(items)
                }
            }

            1 -> {
                val tData = item.t as AppUseAppDataModel

                helper.addOnClickListener(R.id.ivRight)
                // Without a tag the row shows only the app label. With a tag, for example the tag
                // Games, it shows the label followed by 【Games】.
                val itemLabel = if (tData.tagName.isEmpty()) {
                    tData.packageLabel
                } else {
                    "${tData.packageLabel}【${tData.tagName}】"
                }
                helper.setText(R.id.tvText, itemLabel)
                helper.setText(R.id.tvRightText, formatDuration(tData.duration))

                val imgView = helper.getView<ImageView>(R.id.ivAppIcon)
                // Loads the app icon, with the system default app icon shown until the load
                // finishes.
                Glide.with(mContext)
                    .load(tData.packageIcon)
                    .placeholder(android.R.drawable.sym_def_app_icon)
                    .into(imgView)

                val progressBar = helper.getView<ProgressBar>(R.id.progressBar)
                // Computed the same way as the category rows: a share of the total, truncated to a
                // whole percentage, and 0 when the total is not positive.
                progressBar.progress = if (tData.totalDuration > 0) {
                    ((tData.duration.toFloat() / tData.totalDuration.toFloat()) * 100).toInt()
                } else {
                    0
                }
            }

            else -> {
            }
        }
    }

    override fun convertHead(helper: BaseViewHolder, item: AppUseItemModel<*>) {
        // Header payloads are AppUseHeaderModel. The description line is always hidden, and the
        // divider is shown only when showTop is true.
        val header = item.t as AppUseHeaderModel
        helper.setText(R.id.tvHeaderTitle, header.title)
        helper.setGone(R.id.tvHeaderDesc, false).setGone(R.id.div, header.showTop)
    }

    // Sections of apps or categories with more than 18 rows are collapsed behind a show-all row
    override fun setNewData(list: List<AppUseItemModel<*>>?) {
        // Rows are buffered in tmpList until the next header or the end of the list, and each
        // header's title marks the section it opens. Rows placed before the first header are not
        // flushed on their own: they stay in tmpList and are emitted after the first header
        // together with that header's rows. A list with no header at all produces an empty result.
        items = list ?: emptyList()
        val process = items
        val result = ArrayList<AppUseItemModel<*>>()
        val tmpList = ArrayList<AppUseItemModel<*>>()
        var header: String? = null
        for (itemModel in process) {
            if (itemModel.isHeader) {
                if (header != null) {
                    // Only sections whose first row is an app (type 1) or a category (type 3) can
                    // fold, so the chart section is never cut.
                    val isShow = (tmpList.isNotEmpty() &&
                            (tmpList[0].itemType == 1 ||
                                    tmpList[0].itemType == 3))
                    val isCheck = checkedStates[header!!] ?: false
                    // Folding starts at 19 rows. A folded section of 25 rows shows 18 rows plus
                    // the toggle, an expanded one shows all 25 plus the toggle, and a section of
                    // exactly 18 shows its rows with no toggle.
                    if (isShow && tmpList.size > 18) {
                        if (!isCheck) {
                            result += tmpList.subList(0, 18)
                        } else {
                            result += tmpList
                        }
                        // Creates a non-header row of type 4 whose payload is the section title,
                        // which convert reads back as a String.
                        result += AppUseItemModel(header!!, false, 4)
                    } else {
                        result += tmpList
                    }
                    tmpList.clear()
                }
                header = (itemModel.t as AppUseHeaderModel).title
                result += itemModel
            } else {
                tmpList += itemModel
            }
        }

        // The last section has no following header to trigger its flush, so the same folding step
        // runs once more after the loop.
        if (header != null) {
            val isShow = (tmpList.isNotEmpty() &&
                    (tmpList[0].itemType == 1 ||
                            tmpList[0].itemType == 3))
            val isCheck = checkedStates[header!!] ?: false
            if (isShow && tmpList.size > 18) {
                if (!isCheck) {
                    result += tmpList.subList(0, 18)
                } else {
                    result += tmpList
                }
                result += AppUseItemModel(header!!, false, 4)
            } else {
                result += tmpList
            }
        }
        // The parent receives only the rebuilt list, while items keeps the full data for later
        // toggles.
        super.setNewData(result)
    }

    companion object {
        /**
         * Splits a millisecond count into hours, minutes and seconds, rounding down at each step.
         * For example, 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds.
         */
        fun formatDuration(timeInMs: Long): String {
            val totalSeconds = timeInMs / 1000
            val totalMinutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            // Under one minute, a positive number of seconds is shown alone, so 45,000 ms gives 45
            // and the second unit. Anything under one second, and any negative input, gives the
            // "less" string.
            if (totalMinutes <= 0) {
                if (seconds > 0) {
                    return "$seconds${ResUtils.getAppString(R.string.app_use_weekly_item_second)}"
                } else {
                    return ResUtils.getAppString(R.string.app_use_weekly_item_less)
                }
            }
            val totalHours = totalMinutes / 60
            val minutes = totalMinutes % 60
            // With at least one hour all three units are shown, and minutes and seconds are shown
            // even when they are zero. Without an hour the text starts at minutes, so 125,000 ms
            // gives 2 minutes and 5 seconds.
            if (totalHours > 0) {
                val hourText = ResUtils.getAppString(R.string.app_use_weekly_item_hour)
                val minuteText = ResUtils.getAppString(R.string.app_use_weekly_item_minute)
                val secondText = ResUtils.getAppString(R.string.app_use_weekly_item_second)
                return "$totalHours$hourText$minutes$minuteText$seconds$secondText"
            } else {
                val minuteText = ResUtils.getAppString(R.string.app_use_weekly_item_minute)
                val secondText = ResUtils.getAppString(R.string.app_use_weekly_item_second)
                return "$minutes$minuteText$seconds$secondText"
            }
        }
    }

}
