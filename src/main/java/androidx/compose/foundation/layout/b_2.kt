package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** b_2.a: the BoxScope of a Box's content; a(modifier, alignment) is BoxScope.align. */
object b_2 {
    @JvmField
    val a = Align()

    class Align {
        private val scope = Class.forName("androidx.compose.foundation.layout.BoxScopeInstance").getField("INSTANCE").get(null) as BoxScope

        fun a(modifier: Modifier, alignment: Alignment): Modifier = with(scope) { modifier.align(alignment) }
    }
}
