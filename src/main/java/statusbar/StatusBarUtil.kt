package statusbar

import android.app.Activity
import app.util.applyTransparentStatusBar

/**
 * Status bar styling for a screen: (activity, padTop, darkBackground, night, colour). In night mode the bar is
 * treated as dark. The work is app.util's applyTransparentStatusBar; callers reach it as setStatusBar, setup
 * and apply.
 */
object StatusBarUtil {
    @JvmStatic
    fun setStatusBar(activity: Activity, padTop: Boolean, darkBackground: Boolean, night: Boolean, color: Int) =
        activity.applyTransparentStatusBar(padTop, darkBackground || night, color)

    @JvmStatic
    fun setup(activity: Activity, padTop: Boolean, darkBackground: Boolean, night: Boolean, color: Int) =
        setStatusBar(activity, padTop, darkBackground, night, color)

    @JvmStatic
    fun apply(activity: Activity, padTop: Boolean, darkBackground: Boolean, night: Boolean, color: Int) =
        setStatusBar(activity, padTop, darkBackground, night, color)
}
