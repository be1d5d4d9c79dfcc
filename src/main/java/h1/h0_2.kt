package h1

import androidx.compose.material3.ColorScheme

/** material3's ColorScheme as the decompiled screens read it: p = surface (packed Color). */
class h0_2(scheme: ColorScheme) {
    @JvmField
    val p: Long = scheme.surface.value.toLong()
}
