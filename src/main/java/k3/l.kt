package k3

import androidx.compose.ui.text.font.FontWeight

/** Compose's FontWeight constants under the decompiled names the screens use (e = W500, f = W600, g = W700). */
object l {
    @JvmField val e = FontWeight.W500
    @JvmField val f = FontWeight.W600
    @JvmField val g = FontWeight.W700
}
