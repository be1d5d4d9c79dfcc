package k1

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Compose's snapshot MutableState under its decompiled name. */
class m2_2(initial: Any?) : MutableState<Any?> by mutableStateOf(initial)
