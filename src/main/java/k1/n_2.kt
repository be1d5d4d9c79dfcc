package k1

import androidx.compose.runtime.Composer

/** Composer.Empty: what rememberedValue returns for an empty slot. */
object n_2 {
    @JvmField
    val a: Any = Composer.Empty
}
