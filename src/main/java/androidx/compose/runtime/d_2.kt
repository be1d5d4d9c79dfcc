package androidx.compose.runtime

import k1.m2_2

/** mutableStateOf under its decompiled name. */
object d_2 {
    @JvmStatic
    fun h(value: Any?): m2_2 = m2_2(value)
}
