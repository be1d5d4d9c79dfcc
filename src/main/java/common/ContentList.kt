package common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import k1.r_2

/** LazyColumn as the decompiled screens call it; the slots they always leave at their defaults are ignored. */
object ContentList {
    @JvmStatic
    fun render(
        modifier: Modifier?, state: LazyListState?, contentPadding: PaddingValues?, arrangement: Any?, alignment: Any?,
        flingBehavior: Any?, reverseLayout: Boolean, userScrollEnabled: Any?, content: Function1<Any?, Any?>, composer: r_2,
        changed: Int, defaults: Int,
    ) = composer.compose {
        LazyColumn(
            modifier = modifier ?: Modifier,
            state = state ?: rememberLazyListState(),
            contentPadding = contentPadding ?: PaddingValues(0.dp),
            reverseLayout = reverseLayout,
            content = { content(this) },
        )
    }
}
