/*
 * Binds each PoiItem's name and address into the title and content views of the given row layout
 * for a list of search results.
 */
package com.briteto.parent.location

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import search.PoiItem

class TianDiTuSearchAdapter : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_tianditu_search) {

    override fun convert(holder: BaseViewHolder, item: PoiItem) {
        holder.setText(R.id.title, item.name)
        holder.setText(R.id.content, item.address)
    }
}
