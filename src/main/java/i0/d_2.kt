package i0

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier

/** d_2.b: a Spacer; d_2.h: padding by window insets. */
object d_2 {
    @JvmStatic
    fun b(composer: k1.r_2, modifier: Modifier) = k1.r_2.call(composer) { Spacer(modifier) }

    @JvmStatic
    fun h(modifier: Modifier, insets: WindowInsets): Modifier = modifier.windowInsetsPadding(insets)
}
