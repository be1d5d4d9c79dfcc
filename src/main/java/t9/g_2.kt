package t9

import androidx.compose.material3.Text
import k1.r_2

/** The app-item dialog's texts: selector 0 the app's label (title), 1 its package. */
class g_2(private val item: u_2, private val colors: v_2, private val selector: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        r_2.call(composer as r_2) {
            if (selector == 0) Text(item.a, color = colors.c) else Text(item.b, color = colors.d)
        }
        return Unit
    }
}
