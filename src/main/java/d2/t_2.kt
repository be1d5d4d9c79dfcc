package d2

import androidx.compose.ui.graphics.Color

/** Color's companion under its decompiled names: b Black, c White, b(color, alpha) a copy with that alpha. */
object t_2 {
    val b: Color = Color.Black
    val c: Color = Color.White

    @JvmStatic
    fun b(color: Color, alpha: Float): Color = color.copy(alpha = alpha)
}
