package h1

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** e3_2.a: material3 CircularProgressIndicator in [color]. */
object e3_2 {
    @JvmStatic
    fun a(modifier: Modifier?, color: Color, strokeWidth: Float, trackColor: Long, strokeCap: Int, gap: Float,
          composer: k1.r_2, changed: Int, mask: Int) = k1.r_2.call(composer) {
        CircularProgressIndicator(modifier ?: Modifier, color)
    }
}
