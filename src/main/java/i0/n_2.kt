package i0

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

/** n_2.d: a Box's measure policy (foundation's own, which the library keeps internal); n_2.a: an empty Box. */
object n_2 {
    private val policy = Class.forName("androidx.compose.foundation.layout.BoxMeasurePolicy")
        .getDeclaredConstructor(Alignment::class.java, Boolean::class.javaPrimitiveType).apply { isAccessible = true }

    @JvmStatic
    fun d(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        policy.newInstance(alignment, propagateMinConstraints) as MeasurePolicy

    @JvmStatic
    fun a(modifier: Modifier, composer: k1.r_2, changed: Int) = k1.r_2.call(composer) { Box(modifier) }
}
