package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

/** The size modifiers under their decompiled names: c = fillMaxSize(), d = fillMaxWidth(fraction). */
object c_2 {
    @JvmField
    val c: Modifier = Modifier.fillMaxSize()

    @JvmStatic
    fun d(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
}
