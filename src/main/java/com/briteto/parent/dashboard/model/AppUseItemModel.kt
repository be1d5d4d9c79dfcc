/*
 * Wraps any item as a section list entry whose header flag and view type are fixed when it is
 * built.
 */
package com.briteto.parent.dashboard.model

import com.chad.library.adapter.base.entity.SectionMultiEntity

class AppUseItemModel<T>(item: T, isHeader: Boolean, type: Int) : SectionMultiEntity<T>(item) {
    init {
        this.isHeader = isHeader
    }

    private val itemType: Int = type

    override fun getItemType(): Int = itemType
}
