/*
 * Lists intercepted web visits, one row per InterceptedUrl, showing the time, source app, address
 * and icon, plus a limit button that reflects whether the address is already limited. Taps on the
 * button and on the address go to the library's child-click listener. getSections groups rows by
 * hour and fills sectionPositions, which getPositionForSection then reads.
 */
package com.briteto.parent.data.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.SectionIndexer
import app.util.getAppColor
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import com.briteto.parent.data.model.InterceptedUrl
import com.drabelia.mkbase.utils.DateUtils
import com.briteto.parent.R.color as ColorRes

class WebBrowseHistoryAdapter(datas: MutableList<InterceptedUrl> = ArrayList()) :
    BaseQuickAdapter<InterceptedUrl, BaseViewHolder>(R.layout.item_webbrowse_data_list, datas),
    SectionIndexer {


    /**
     * First row index of each hour section, parallel to the array getSections returns.
     */
    var sectionPositions = ArrayList<Int>()

    override fun convert(helper: BaseViewHolder, item: InterceptedUrl) {
        helper.setText(R.id.tvTime, DateUtils.formatMillis(item.timestamp, "HH:mm:ss"))
        helper.setText(R.id.tvWebName, item.sourceAppName)
        helper.setText(R.id.tvUrl, item.url)
        // The launcher icon shows while the app icon loads.
        Glide.with(mContext).load(item.icon).placeholder(R.mipmap.ic_launcher)
            .into(helper.getView<ImageView>(R.id.imgAppicon))

        // Limited rows get a gray, disabled button, so only rows not yet limited respond to taps
        // on it.
        if (item.isIntercept){
            helper.setText(R.id.tvLimit, "已限制")
            helper.setTextColor(R.id.tvLimit, getAppColor(ColorRes.text_black_9))
            helper.setBackgroundRes(R.id.tvLimit, R.drawable.background_setting_button_gray)
            helper.setEnabled(R.id.tvLimit, false)
        }else{
            helper.setText(R.id.tvLimit, "限制")
            helper.setTextColor(R.id.tvLimit, Color.parseColor("#FFFFFF"))
            helper.setBackgroundRes(R.id.tvLimit, R.drawable.background_setting_button_green)
            helper.setEnabled(R.id.tvLimit, true)
        }
        helper.addOnClickListener(R.id.tvLimit)
        helper.addOnClickListener(R.id.tvUrl)
    }


    override fun getSections(): Array<String> {
        val sections = ArrayList<String>()
        sectionPositions = ArrayList()
        // Hours are kept in order of first appearance and compared as text, so rows at 09:10,
        // 09:40 and 10:05 give sections 09 and 10 at positions 0 and 2.
        for (i in 0..<this.data.size) {
            // 按小时分组
            val data = this.data[i]
            var section = DateUtils.formatMillis(data.timestamp, "HH")
            if (!sections.contains(section)) {
                sections.add(section)
                sectionPositions.add(i)
            }
        }
        return sections.toTypedArray()
    }


    override fun getPositionForSection(sectionIndex: Int): Int {
        return sectionPositions[sectionIndex]
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

}
