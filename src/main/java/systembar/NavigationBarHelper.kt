package systembar

import android.os.Build
import android.view.Window

/** Turns off the system's contrast scrim behind the navigation bar (API 29+), so content shows under it. */
object NavigationBarHelper {
    @JvmStatic
    fun disableContrast(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
    }
}
