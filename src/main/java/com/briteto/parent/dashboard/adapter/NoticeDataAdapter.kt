/*
 * Binds notification records to one row layout and indexes them by hour for fast scrolling.
 * convert builds the app label, time text, title, message and icon from each record. getSections
 * records the first position of each distinct hour, which getPositionForSection then reads, so
 * getSections must run first on the current data.
 */
package com.briteto.parent.dashboard.adapter

import android.widget.ImageView
import android.widget.SectionIndexer
import app.util.getAppString
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import com.briteto.parent.dashboard.model.NotificationInfoTable
import com.drabelia.mkbase.utils.DateUtils

class NoticeDataAdapter(datas: MutableList<NotificationInfoTable> = ArrayList()) :
    BaseQuickAdapter<NotificationInfoTable, BaseViewHolder>(
        R.layout.item_notice_data_list,
        datas
    ), SectionIndexer {
    override fun convert(helper: BaseViewHolder, item: NotificationInfoTable) {
        item.let {
            // A cleared record gets the has_been_hidden word in parentheses after its label.
            var cleared = ""
            if (it.cleared) {
                cleared = "(" + getAppString(R.string.has_been_hidden) + ")"
            }
            // Grouped records show their count after the label and a time range from lastTimeStamp
            // to timeStamp. For example, a count of 3 appends (3 followed by the identical-items
            // word).
            if (it.sameNoticeCount > 1) {
                helper.setText(
                    R.id.tvAppName,
                    it.packageLabel + cleared + "(" + it.sameNoticeCount + " " + getAppString(R.string.notice_identical_items) + ")"
                )
                helper.setText(
                    R.id.tvTime, StringBuilder(
                        DateUtils.formatMillis(
                            it.lastTimeStamp,
                            "HH:mm:ss"
                        )
                    ).append("-")
                        .append(DateUtils.formatMillis(it.timeStamp, "HH:mm:ss")).toString()
                )
            } else {
                helper.setText(R.id.tvAppName, it.packageLabel + cleared)
                helper.setText(
                    R.id.tvTime,
                    DateUtils.formatMillis(it.timeStamp, "HH:mm:ss")
                )
            }
            // An empty title or message is replaced by --.
            helper.setText(
                R.id.tvMessageTitle,
                if (item.noticeTitle.isEmpty()) "--" else item.noticeTitle
            )
            helper.setText(
                R.id.tvMessageContent, if (item.noticeMessage.isEmpty()) "--" else item.noticeMessage
            )
            // tvFromTip is shown only when timeDay is non-empty, and it is removed from the layout
            // otherwise.
            helper.setGone(R.id.tvFromTip, item.timeDay.isNotEmpty())
            Glide.with(mContext).load(it.packageIcon).placeholder(R.mipmap.ic_launcher)
                .into(helper.getView<ImageView>(R.id.imgAppicon))
        }

    }


    var sectionPositions = ArrayList<Int>()
    /**
     * Sections are two-digit hours in first-seen order. Records at 14:02, 14:30 and 15:10 give the
     * sections 14 and 15 at positions 0 and 2.
     */
    override fun getSections(): Array<String> {
        val hours = ArrayList<String>()
        sectionPositions = ArrayList()
        val len = data.size
        for (i in 0 until len) {
            val item = data.get(i)
            val hourFormat = DateUtils.formatMillis(item.timeStamp, "HH")
            if (!hours.contains(hourFormat)) {
                hours.add(hourFormat)
                sectionPositions.add(i)
            }
        }
        return hours.toTypedArray()
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        return sectionPositions[sectionIndex]
    }

    /**
     * Every position maps to section 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        return 0
    }
}
