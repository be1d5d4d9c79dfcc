package q9

import android.view.Window
import systembar.NavigationBarHelper

/** Navigation-bar set-up under the name the Me screens use: no contrast scrim behind the transparent bar. */
object WindowUtils {
    @JvmStatic
    fun setupNavigationBar(window: Window) = NavigationBarHelper.disableContrast(window)
}
