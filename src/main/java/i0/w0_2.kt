package i0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/** w0_2.a: a Row's measure policy (foundation's rowMeasurePolicy, PublishedApi there). */
object w0_2 {
    private val method = Class.forName("androidx.compose.foundation.layout.RowKt").getMethod("rowMeasurePolicy",
        Arrangement.Horizontal::class.java, Alignment.Vertical::class.java, Composer::class.java, Int::class.javaPrimitiveType)

    @JvmStatic
    fun a(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: k1.r_2, changed: Int): MeasurePolicy =
        method.invoke(null, arrangement, alignment, composer.c, changed) as MeasurePolicy
}
