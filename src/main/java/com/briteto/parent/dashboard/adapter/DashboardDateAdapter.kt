/*
 * Binds date models to list rows and highlights the row whose date string equals selectedDate's.
 * Rows are matched on dataString rather than on object identity. Changing selectedDate does not
 * restyle rows that are already bound; a row changes only when convert runs on it again.
 */
package com.briteto.parent.dashboard.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import com.briteto.parent.location.model.FootPrintDateModel
import app.util.getAppColor

class DashboardDateAdapter : BaseQuickAdapter<FootPrintDateModel, BaseViewHolder>(R.layout.item_fpdata_list) {

    /**
     * Null means no row matches, so every row gets the unselected style.
     */
    var selectedDate: FootPrintDateModel? = null

    override fun convert(helper: BaseViewHolder, item: FootPrintDateModel) {
        helper.setText(R.id.tv_date, item.dataString)
        helper.setText(R.id.tv_week, item.week)
        // Both branches set the background and both text colours because recycled view holders
        // otherwise keep the previous row's styling.
        if (selectedDate?.dataString == item.dataString) {
            helper.setBackgroundRes(R.id.cl_content, R.drawable.background_dashboard_date_s)
            helper.setTextColor(R.id.tv_date, getAppColor(R.color.main_blue))
            helper.setTextColor(R.id.tv_week, getAppColor(R.color.main_blue))
        } else {
            helper.setBackgroundRes(R.id.cl_content, R.drawable.background_footpoint_date_n)
            helper.setTextColor(R.id.tv_date, getAppColor(R.color.text_white))
            helper.setTextColor(R.id.tv_week, getAppColor(R.color.text_white))
        }
    }
}
