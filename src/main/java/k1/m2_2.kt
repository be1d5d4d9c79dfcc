package k1

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Compose's snapshot MutableState under its decompiled name. */
class m2_2(initial: Any?) : z0_2 {
    private val state: MutableState<Any?> = mutableStateOf(initial)
    var value: Any?
        get() = state.value
        set(v) {
            state.value = v
        }
}
