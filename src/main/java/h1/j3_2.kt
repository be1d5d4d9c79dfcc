package h1

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import s1.b_2

/** j3_2.a: material3 AlertDialog with the given slots and container colour; j3_2.d: HorizontalDivider. */
object j3_2 {
    @JvmStatic
    fun a(onDismiss: Function0<Any?>, confirmButton: b_2, modifier: Modifier?, dismissButton: b_2?, icon: b_2?, title: b_2?,
          text: b_2?, shape: Any?, containerColor: Color, iconColor: Long, titleColor: Long, textColor: Long,
          elevation: Float, properties: Any?, composer: k1.r_2, changed: Int, changed1: Int, mask: Int) =
        k1.r_2.call(composer) {
            AlertDialog({ onDismiss() }, confirmButton.content(), modifier ?: Modifier, dismissButton?.content(),
                icon?.content(), title?.content(), text?.content(), containerColor = containerColor)
        }

    @JvmStatic
    fun d(modifier: Modifier, thickness: Float, color: Color, composer: k1.r_2, changed: Int, mask: Int) =
        k1.r_2.call(composer) { HorizontalDivider(modifier, thickness.dp, color) }
}
