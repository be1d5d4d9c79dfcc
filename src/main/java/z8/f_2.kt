package z8

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** f_2.a: LazyColumn; a null state, arrangement, alignment or fling behaviour takes LazyColumn's default. */
object f_2 {
    @JvmStatic
    fun a(modifier: Modifier, state: LazyListState?, contentPadding: PaddingValues, arrangement: Arrangement.Vertical?,
          alignment: Alignment.Horizontal?, fling: FlingBehavior?, userScrollEnabled: Boolean, overscroll: Any?,
          content: Function1<Any?, Any?>, composer: k1.r_2, changed: Int, mask: Int) = k1.r_2.call(composer) {
        LazyColumn(modifier, state ?: rememberLazyListState(), contentPadding, false, arrangement ?: Arrangement.Top,
            alignment ?: Alignment.Start, fling ?: ScrollableDefaults.flingBehavior(), true) { content(this as LazyListScope) }
    }
}
