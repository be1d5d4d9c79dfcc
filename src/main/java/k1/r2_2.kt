package k1

/** The decompiled name of Compose's State. */
typealias r2_2 = androidx.compose.runtime.State<Any?>
