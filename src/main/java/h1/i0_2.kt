package h1

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The theme's colour scheme (material3's LocalColorScheme), read through Composer.consume's decompiled name. */
object i0_2 {
    @JvmField
    val a: @Composable () -> Any? = { h0_2(MaterialTheme.colorScheme) }
}
