package i0

import androidx.compose.foundation.layout.ColumnScope

/** u_2.a: the ColumnScope a Column hands its content (foundation's instance, which the library keeps internal). */
object u_2 {
    @JvmField
    val a = Class.forName("androidx.compose.foundation.layout.ColumnScopeInstance").getField("INSTANCE").get(null) as ColumnScope
}
