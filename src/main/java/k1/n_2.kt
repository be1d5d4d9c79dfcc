package k1

import androidx.compose.runtime.Composer

/** n_2.a: Composer.Empty, the value of a slot nothing was remembered in. */
object n_2 {
    @JvmField
    val a: Any = Composer.Empty
}
