package qb

import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.abs

/** The index of the wheel item nearest the list's centre, or null before the list is laid out. */
class x0_2(private val state: LazyListState, private val flags: Int) : () -> Any? {
    override fun invoke(): Any? {
        val info = state.layoutInfo
        val center = (info.viewportStartOffset + info.viewportEndOffset) / 2
        return info.visibleItemsInfo.minByOrNull { abs(it.offset + it.size / 2 - center) }?.index
    }
}
