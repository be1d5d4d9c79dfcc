package s7

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** x(n) = n.sp */
object a_2 {
    @JvmStatic
    fun x(value: Int): TextUnit = value.sp
}
