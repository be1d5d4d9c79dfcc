/*
 * Binds each day row with its date and weekday text and highlights the row whose dataString
 * matches selectedDate. Changing selectedDate only shows once rows are bound again, because the
 * match is checked in convert.
 */
package com.briteto.parent.location.adapter

import app.util.getAppColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import com.briteto.parent.location.model.FootPrintDateModel

class FootPrintDateAdapter : BaseQuickAdapter<FootPrintDateModel, BaseViewHolder>(R.layout.item_fpdata_list) {

    /**
     * Rows are matched by dataString alone, so any two models with the same date text are both
     * drawn as selected.
     */
    var selectedDate: FootPrintDateModel = FootPrintDateModel()

    override fun convert(helper: BaseViewHolder, item: FootPrintDateModel) {
        helper.setText(R.id.tv_date, item.dataString)
        helper.setText(R.id.tv_week, item.week)

        if (selectedDate.dataString == item.dataString) {
            // 选中状态
            helper.setBackgroundRes(R.id.cl_content, R.drawable.background_footpoint_date_s)
            // Both text colours and the background are set in each branch, so a recycled row never
            // keeps the style of the row it showed before.
            helper.setTextColor(R.id.tv_date, getAppColor(R.color.text_green))
            helper.setTextColor(R.id.tv_week, getAppColor(R.color.text_green))
        } else {
            // 未选中状态
            helper.setBackgroundRes(R.id.cl_content, R.drawable.background_footpoint_date_n)
            helper.setTextColor(R.id.tv_date, getAppColor(R.color.text_white))
            helper.setTextColor(R.id.tv_week, getAppColor(R.color.text_white))
        }
    }


}
