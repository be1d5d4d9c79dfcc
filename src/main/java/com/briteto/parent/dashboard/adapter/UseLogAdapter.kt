/*
 * Binds device-use log records to one row layout and indexes them by the hour of TimeStamp.
 * getSections stores the first position of each distinct hour for getPositionForSection, so it
 * must run before that lookup.
 */
package com.briteto.parent.dashboard.adapter

import android.widget.SectionIndexer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import com.briteto.parent.log.uselog.DeviceUseTable
import com.drabelia.mkbase.utils.DateUtils

class UseLogAdapter(datas: MutableList<DeviceUseTable> = ArrayList()) : BaseQuickAdapter<DeviceUseTable, BaseViewHolder>(
    R.layout.item_use_log_list,
    datas
), SectionIndexer {
    override fun convert(helper: BaseViewHolder, item: DeviceUseTable) {
        item.let {
            // The row text is the time, two spaces, Msg, then UseType in parentheses. For example,
            // a record at 08:15:00 starts with 08:15:00 followed by two spaces.
            val itemStr=StringBuilder(DateUtils.formatMillis(it.TimeStamp,"HH:mm:ss")).append(" ")
                .append(" ")
                .append(it.Msg)
                .append("(")
                .append(it.UseType)
                .append(")")
                .toString()
            helper.setText(
                R.id.tvTime,
                itemStr
            )
            helper.setText(R.id.tvMessage,it.Value)
            // tvFromTip appears only for records with a non-empty TimeDay.
            helper.setGone(R.id.tvFromTip, item.TimeDay.isNotEmpty())
        }
    }


    var sectionPositions = ArrayList<Int>()
    /**
     * Rebuilds sectionPositions from the TimeStamp hours. A later row of an hour already seen adds
     * nothing, and an empty list gives no sections.
     */
    override fun getSections(): Array<String> {
        val hours=ArrayList<String>()
        sectionPositions= ArrayList()
        val len=data.size
        for (i in 0 until len){
            val item=data.get(i)
            val hourFormat=DateUtils.formatMillis(item.TimeStamp,"HH")
            if (!hours.contains(hourFormat)){
                hours.add(hourFormat)
                sectionPositions.add(i)
            }
        }
        return hours.toTypedArray()
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        return sectionPositions[sectionIndex]
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }
}
