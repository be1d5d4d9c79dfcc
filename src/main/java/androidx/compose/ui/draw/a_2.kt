package androidx.compose.ui.draw

import androidx.compose.ui.Modifier

/** a_2.a: Modifier.drawWithContent(block), the block taking the ContentDrawScope. */
object a_2 {
    @JvmStatic
    fun a(modifier: Modifier, block: Function1<Any?, Any?>): Modifier = modifier.drawWithContent { block(this) }
}
