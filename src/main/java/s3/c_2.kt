package s3

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/** The decompiled Density: J(dp) is toPx. */
class c_2(private val density: Density) {
    fun J(dp: Float): Float = with(density) { dp.dp.toPx() }
}
