/*
 * Renders a sectioned payment list: header rows show a title and an optional more link, type 0
 * rows show a total, and type 1 rows show one payment record, with each payload cast to the model
 * for its type. Taps on the more and screenshot links go to the library's child-click listener.
 * getSections rebuilds sectionPositions, which getPositionForSection reads, so sections must be
 * fetched first.
 */
package com.briteto.parent.data.adapter

import android.graphics.Color
import android.widget.SectionIndexer
import app.util.getAppColor
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import com.briteto.parent.data.model.PayDataHeaderModel
import com.briteto.parent.data.model.PayDataModel
import com.briteto.parent.data.model.PayDataModelSection
import com.briteto.parent.data.model.PayTotalDataModel
import com.drabelia.mkbase.utils.DateUtils
import com.briteto.parent.R.color as ColorRes

class PaymentsReceivablesAdapter(datas: MutableList<PayDataModelSection<*>> = ArrayList()) :
    BaseSectionMultiItemQuickAdapter<PayDataModelSection<*>, BaseViewHolder>(R.layout.item_paydata_header, datas),SectionIndexer {


    /**
     * First row index of each section, in the order getSections returns them; empty until that
     * runs.
     */
    var sectionPositions = ArrayList<Int>()

    /**
     * Headers use the layout given to the superclass; types 0 and 1 get their own row layouts.
     */
    init {
        addItemType(0, R.layout.item_appuse_class_list)
        addItemType(1, R.layout.item_pay_record_list)
        sectionPositions = ArrayList()
    }

    override fun convertHead(holder: BaseViewHolder?, item: PayDataModelSection<*>) {
        // Header payloads must be PayDataHeaderModel or this cast throws.
        val model = item.t as PayDataHeaderModel
        holder?.apply {
            setText(R.id.tvTitle,model.title)
            setGone(R.id.tvMore,model.showMore)
            setGone(R.id.viewTemp,model.showTop)
            addOnClickListener(R.id.tvMore)

        }

    }


    override fun convert(helper: BaseViewHolder, item: PayDataModelSection<*>) {
        when (item.itemType) {
            0 -> {
                val model = item.t as PayTotalDataModel
                helper.setText(R.id.tvTagName,model.typeRemark())
                helper.setVisible(R.id.tvPackageNames,false)
                // A total of 12.5 shows as 12.50元.
                helper.setText(R.id.tvUseTime,String.format("%.2f元", model.totalAmount))
            }

            1 -> {
                val model = item.t as PayDataModel
                // Shows the function name alone, with (payee) when there is no account, or with
                // (payee-account) otherwise, e.g. (A-1).
                if (model.payeeAccount.isEmpty() && model.payee.isEmpty()){
                    helper.setText(R.id.tvTime,model.functionRe())
                }else if (model.payeeAccount.isEmpty()){
                    helper.setText(R.id.tvTime, model.functionRe()+"(" + model.payee + ")")
                }else{
                    helper.setText(R.id.tvTime,  model.functionRe()+"(" + model.payee+"-"+ model.payeeAccount+")")
                }


                // Remarks appear only on WeiXin records that have them.
                if (model.payType == "WeiXin"){
                    if (model.remarks.isEmpty()){
                        helper.setText(R.id.tvMessage, DateUtils.formatMillis(model.timeMillis, "HH:mm:ss") )
                    }else{
                        helper.setText(R.id.tvMessage, DateUtils.formatMillis(model.timeMillis, "HH:mm:ss")+"(备注:"+model.remarks+")" )
                    }
                }else{
                    helper.setText(R.id.tvMessage, DateUtils.formatMillis(model.timeMillis, "HH:mm:ss") )
                }

                //判断是否是收/支
                if (model.transactionType == "Receipt"){
                    // Receipt rows show + in green and every other transactionType shows - in red;
                    // the Float is concatenated directly, so 5f reads +5.0.
                    helper.setText(R.id.amountTv,"+"+ model.amount)
                    helper.setTextColor(R.id.amountTv, getAppColor(ColorRes.main_green))
                }else{
                    helper.setText(R.id.amountTv,"-"+ model.amount)
                    helper.setTextColor(R.id.amountTv, Color.RED)

                }

                helper.setGone(R.id.tvFromTip,model.timeDay.isNotEmpty() )
                helper.addOnClickListener(R.id.tvCheckScreenshot)
            }
        }
    }

    override fun getSections(): Array<String> {
        val sections = ArrayList<String>()
        sectionPositions = ArrayList()
        // Type -1 headers give their titleIndex and all other rows give an empty string; a string
        // becomes a section only at its first row, so headers A and B around one type 1 row yield
        // A, empty, B at positions 0, 1, 2.
        for (i in 0..<this.data.size) {
            val data = this.data[i]
            var section = ""
            when(data.itemType){
                -1-> section = (data.t as PayDataHeaderModel).titleIndex
                0-> data.t as PayTotalDataModel

            }

            if (!sections.contains(section)) {
                sections.add(section)
                sectionPositions.add(i)
            }
        }
        return sections.toTypedArray()
    }

    /**
     * An index beyond the last getSections result throws IndexOutOfBoundsException.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        return sectionPositions[sectionIndex]
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

}
