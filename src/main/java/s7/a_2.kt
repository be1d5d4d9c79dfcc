package s7

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** a_2.x: an sp size; a_2.G: painterResource. */
object a_2 {
    @JvmStatic
    fun x(value: Int): TextUnit = value.sp

    @JvmStatic
    fun G(id: Int, composer: k1.r_2, changed: Int): Painter = k1.r_2.call(composer) { painterResource(id) }
}
