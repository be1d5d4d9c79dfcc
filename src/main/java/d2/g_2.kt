package d2

/** The decompiled name of Compose's ImageBitmap. */
typealias g_2 = androidx.compose.ui.graphics.ImageBitmap
