/*
 * Makes an activity draw edge to edge under a colored status bar. applyTransparentStatusBar turns
 * off system window fitting, sets the bar color and icon style, then installs an insets listener
 * on the content view that pads it below the status bar when asked and keeps it above the
 * navigation bar. The Fragment variant forwards to its activity and does nothing when detached.
 */
package app.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

fun Activity.applyTransparentStatusBar(
    padTop: Boolean,
    darkBackground: Boolean,
    color: Int
) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
    if (darkBackground) {
        // Assignment replaces all visibility flags, so this branch clears the light-status-bar
        // flag and the bar keeps light icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    } else {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    val content: View = findViewById(android.R.id.content)
    ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        if (padTop) {
            // Example: a 63 px status bar inset with padTop true gives a top padding of 63, so
            // content starts below the bar.
            v.setPadding(v.paddingLeft, statusBarInsets.top, v.paddingRight, v.paddingBottom)
        } else {
            v.setPadding(v.paddingLeft, 0, v.paddingRight, v.paddingBottom)
        }
        v.setBackgroundColor(color)
        val lp = v.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.bottomMargin = navigationBarInsets.bottom
        }
        v.requestLayout()
        // Insets are returned unconsumed so child views still receive them.
        insets
    }
    val windowController = WindowInsetsControllerCompat(window, window.decorView)
    windowController.isAppearanceLightStatusBars = !darkBackground
    windowController.isAppearanceLightNavigationBars = !darkBackground
    // Triggers the listener now instead of waiting for the next insets pass.
    ViewCompat.requestApplyInsets(content)
}

fun Fragment.applyTransparentStatusBar(
    padTop: Boolean,
    darkBackground: Boolean,
    color: Int
) {
    this.activity?.applyTransparentStatusBar(
        padTop = padTop,
        darkBackground = darkBackground,
        color = color
    )
}
