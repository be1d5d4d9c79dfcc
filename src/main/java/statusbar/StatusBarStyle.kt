package statusbar

import android.app.Activity

/** StatusBarUtil.setStatusBar under the name some screens use. */
fun setStatusBarStyle(activity: Activity, padTop: Boolean, darkBackground: Boolean, night: Boolean, color: Int) =
    StatusBarUtil.setStatusBar(activity, padTop, darkBackground, night, color)
