/*
 * Draws one cell of a horizontal time scale for each FootPrintTimeModel. The cell width and label
 * size follow the zoom level read from LocationMgr.instance.footpointScaleTypeLive on every bind.
 * Indexes outside 0..FootPrintViewModel.allTimeIndex become blank cells. Every fifth valid index
 * gets a big tick with its time label and the rest get a small unlabelled tick. Each valid cell
 * also shows a data bar whose shade marks whether that slot has a point.
 */
package com.briteto.parent.location.adapter

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import app.util.getAppDimensionPixelSize
import app.util.parseColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import com.briteto.parent.location.model.FootPrintTimeModel
import com.briteto.parent.location.viewmodel.FootPrintViewModel
import location.LocationMgr
import res.Dimen

class FootPrintTimeAdapter :
    BaseQuickAdapter<FootPrintTimeModel, BaseViewHolder>(R.layout.item_fptime_list) {

    override fun convert(helper: BaseViewHolder, item: FootPrintTimeModel) {
        val lp: ViewGroup.LayoutParams = helper.itemView.layoutParams

        // Zoom 0 gives a 4dp cell, zoom 2 gives 12dp, and zoom 1 or any other value, including
        // null, gives 8dp.
        lp.width = when (LocationMgr.instance.footpointScaleTypeLive.value) {
            1 -> getAppDimensionPixelSize(Dimen.dp_8)
            0 -> getAppDimensionPixelSize(Dimen.dp_4)
            2 -> getAppDimensionPixelSize(Dimen.dp_12)
            else -> getAppDimensionPixelSize(Dimen.dp_8)
        }

        // The params are assigned back so the new width is applied to the item view.
        helper.itemView.layoutParams = lp
        // Every path sets each view it uses, because a recycled holder would otherwise keep the
        // label or ticks of an earlier slot; e.g. index -1 or allTimeIndex + 1 hides all marks.
        if (item.index !in 0..FootPrintViewModel.allTimeIndex) {
            helper.setText(R.id.tv_time, "")
            helper.setVisible(R.id.view_scale_small, false)
            helper.setVisible(R.id.view_scale_big, false)
            helper.setVisible(R.id.view_data, false)
            return
        } else {
            // Indexes 0, 5, 10 and so on show their timeString under a big tick.
            if (item.index % 5 == 0) {
                helper.setText(R.id.tv_time, item.timeString)
                helper.setVisible(R.id.view_scale_small, false)
                helper.setVisible(R.id.view_scale_big, true)
            } else {
                helper.setText(R.id.tv_time, "")
                helper.setVisible(R.id.view_scale_small, true)
                helper.setVisible(R.id.view_scale_big, false)
            }

            helper.setVisible(R.id.view_data, true)
            // The no-point colour has an alpha prefix, so it draws a translucent version of the
            // same colour.
            if (item.havePoint) {
                helper.setBackgroundColor(R.id.view_data, parseColor("#00CAAF"))
            } else {
                helper.setBackgroundColor(R.id.view_data, parseColor("#6600CAAF"))
            }

            // Only zoom 0 uses the smaller 7sp label, so labels still fit in the 4dp cells.
            when (LocationMgr.instance.footpointScaleTypeLive.value) {
                0 -> helper.getView<TextView>(R.id.tv_time).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, getAppDimensionPixelSize(Dimen.sp_7).toFloat()
                )

                else -> helper.getView<TextView>(R.id.tv_time).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, getAppDimensionPixelSize(Dimen.sp_8).toFloat()
                )
            }

        }

    }
}
