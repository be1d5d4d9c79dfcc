package w2

import androidx.compose.ui.platform.LocalDensity

/** o1_2.h: the composition local of the screen density. */
object o1_2 {
    @JvmField
    val h = LocalDensity
}
