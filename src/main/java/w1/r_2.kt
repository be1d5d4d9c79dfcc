package w1

/** The decompiled name of Compose's Modifier. */
typealias r_2 = androidx.compose.ui.Modifier
