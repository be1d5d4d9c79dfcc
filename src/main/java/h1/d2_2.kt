package h1

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** d2_2.f: rememberModalBottomSheetState (fully expanded; handed on untyped, the type being experimental); d2_2.a: material3 ModalBottomSheet. */
@OptIn(ExperimentalMaterial3Api::class)
object d2_2 {
    @JvmStatic
    fun f(confirmValueChange: Any?, composer: k1.r_2, changed: Int, mask: Int): Any =
        k1.r_2.call(composer) { rememberModalBottomSheetState(skipPartiallyExpanded = true) }

    @JvmStatic
    fun a(onDismiss: Function0<Any?>, modifier: Modifier?, sheetState: Any, maxWidth: Float, flag: Boolean, shape: Shape,
          containerColor: Color, contentColor: Long, elevation: Float, scrimColor: Long, dragHandle: Any?, insets: Any?,
          properties: Any?, content: s1.b_2, composer: k1.r_2, changed: Int, mask: Int) = k1.r_2.call(composer) {
        ModalBottomSheet({ onDismiss() }, modifier ?: Modifier, sheetState as SheetState, shape = shape, containerColor = containerColor) {
            content.invoke(this, k1.r_2.current, 0)
        }
    }
}
