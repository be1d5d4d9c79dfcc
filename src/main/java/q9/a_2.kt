package q9

import android.view.Window

/** a_2.p: the app's navigation-bar styling (systembar.NavigationBarHelper.disableContrast). */
object a_2 {
    @JvmStatic
    fun p(window: Window) = systembar.NavigationBarHelper.disableContrast(window)
}
