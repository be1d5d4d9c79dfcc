package i0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/** s.a: a Column's measure policy (foundation's columnMeasurePolicy, PublishedApi there). */
object s {
    private val method = Class.forName("androidx.compose.foundation.layout.ColumnKt").getMethod("columnMeasurePolicy",
        Arrangement.Vertical::class.java, Alignment.Horizontal::class.java, Composer::class.java, Int::class.javaPrimitiveType)

    @JvmStatic
    fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: k1.r_2, changed: Int): MeasurePolicy =
        method.invoke(null, arrangement, alignment, composer.c, changed) as MeasurePolicy
}
