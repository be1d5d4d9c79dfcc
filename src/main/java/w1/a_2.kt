package w1

import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

/** a_2.c: the modifier of a layout node materialized in the composer (composed modifiers resolved). */
object a_2 {
    @JvmStatic
    fun c(composer: k1.r_2, modifier: Modifier): Modifier = composer.c.materialize(modifier)
}
