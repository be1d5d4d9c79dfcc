package k1

import androidx.compose.runtime.SideEffect

/** Compose runtime effects under their decompiled names: h = SideEffect. */
object b_2 {
    @JvmStatic
    fun h(effect: () -> Unit, composer: r_2) = composer.compose { SideEffect(effect) }
}
