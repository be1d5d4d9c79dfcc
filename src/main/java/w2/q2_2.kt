package w2

import androidx.compose.ui.platform.ViewCompositionStrategy

/** q2_2.a: dispose the composition when the view tree's lifecycle is destroyed. */
object q2_2 {
    @JvmField
    val a: ViewCompositionStrategy = ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
}
