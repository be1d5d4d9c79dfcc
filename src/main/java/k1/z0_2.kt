package k1

/** The decompiled name of Compose's MutableState. */
typealias z0_2 = androidx.compose.runtime.MutableState<Any?>
