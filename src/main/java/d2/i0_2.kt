package d2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** Color(int) and Color(long) factories and the rectangle shape, under their decompiled names. */
object i0_2 {
    @JvmField
    val a: Shape = RectangleShape

    @JvmStatic
    fun c(argb: Int): Color = Color(argb)

    @JvmStatic
    fun d(argb: Long): Color = Color(argb)
}
