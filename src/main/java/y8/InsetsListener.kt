package y8

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a bottom view clear of the navigation bar by padding its bottom with the bar's height. [kind] is the
 * decompiled selector: 1 a bottom bar, 2 a scrolling page (its content may also scroll under the bar).
 */
class InsetsListener(private val kind: Int) : OnApplyWindowInsetsListener {
    private var basePadding = -1

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (basePadding < 0) basePadding = v.paddingBottom
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight,
            basePadding + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        if (kind == 2 && v is ViewGroup) v.clipToPadding = false
        return insets
    }
}
