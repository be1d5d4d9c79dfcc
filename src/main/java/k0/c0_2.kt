package k0

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState

/** c0_2.a: rememberLazyListState(firstVisibleItemIndex). */
object c0_2 {
    @JvmStatic
    fun a(index: Int, composer: k1.r_2, mask: Int): LazyListState = k1.r_2.call(composer) { rememberLazyListState(index) }
}
