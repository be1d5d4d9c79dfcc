package compat

import android.os.Build
import android.view.Window

/** No scrim behind a transparent navigation bar (API 29+). */
fun disableNavigationBarContrast(window: Window) {
    if (Build.VERSION.SDK_INT >= 29) window.isNavigationBarContrastEnforced = false
}
