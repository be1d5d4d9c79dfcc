/*
 * Wraps a list payload with its header flag and a fixed item type that the payment adapter
 * dispatches on.
 */
package com.briteto.parent.data.model

import com.chad.library.adapter.base.entity.SectionMultiEntity

class PayDataModelSection<T>(`object`: T, isHeader: Boolean, private val itemType: Int) :
    SectionMultiEntity<T>(`object`) {
    init {
        this.isHeader = isHeader
    }

    override fun getItemType(): Int {
        return this.itemType
    }
}
