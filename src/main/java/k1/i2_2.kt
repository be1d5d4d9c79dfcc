package k1

import androidx.compose.runtime.MutableIntState

/** The decompiled name of Compose's MutableIntState: g() is its intValue. */
class i2_2(@JvmField val state: MutableIntState) {
    fun g(): Int = state.intValue
}
