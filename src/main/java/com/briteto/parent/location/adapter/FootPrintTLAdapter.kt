/*
 * Draws one row per ClusterModel with its 1-based list number, the span from its earliest to its
 * latest point, the first non-empty address among its points, and the point count with the
 * duration in hours and minutes.
 */
package com.briteto.parent.location.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import com.briteto.parent.location.model.ClusterModel
import com.drabelia.mkbase.utils.DateUtils

class FootPrintTLAdapter : BaseQuickAdapter<ClusterModel, BaseViewHolder>(R.layout.item_fptl_list) {


    override fun convert(helper: BaseViewHolder, item: ClusterModel) {
        // minByOrNull and maxByOrNull give null only for an empty neighbors list, and then null is
        // passed to formatMillis.
        val startTimeLoc = item.neighbors.minByOrNull { it.timeMillis }
        val endTimeLoc = item.neighbors.maxByOrNull { it.timeMillis }
        helper.setText(
            R.id.tv_time,
            "${helper.adapterPosition + 1}、${
                DateUtils.formatMillis(
                    startTimeLoc?.timeMillis, "HH:mm:ss"
                )
            }-${DateUtils.formatMillis(endTimeLoc?.timeMillis, "HH:mm:ss")}"
        )

        helper.setText(
            R.id.tv_address, (item.neighbors.firstOrNull { it.address.isNotEmpty() })?.address
        )

        // Whole minutes, truncated; e.g. a span of 5,400,000 ms gives 90, shown as 1 hour and 30
        // minutes, and an empty list gives 0.
        val minu = ((endTimeLoc?.timeMillis ?: 0L) - (startTimeLoc?.timeMillis ?: 0L)) / 1000 / 60
        helper.setText(
            R.id.tv_info,
            "共${item.neighbors.size}个定位数据,时长：${minu / 60}小时:${minu % 60}分钟"
        )

    }


}
