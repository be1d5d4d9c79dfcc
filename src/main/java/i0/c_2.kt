package i0

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars

/** The window insets of the composition ([e]: the navigation bars) as the decompiled screen reads them. */
class c_2(@JvmField val e: WindowInsets) {
    companion object {
        @JvmStatic
        fun e(composer: k1.r_2): c_2 = k1.r_2.call(composer) { c_2(WindowInsets.navigationBars) }
    }
}
