package td

import android.app.Activity
import statusbar.StatusBarUtil

/** The status-bar helper under the name the Me screens use; the work is statusbar.StatusBarUtil's. */
object StatusBarHelper {
    @JvmStatic
    fun setupStatusBar(activity: Activity, padTop: Boolean, darkBackground: Boolean, night: Boolean, color: Int) =
        StatusBarUtil.setStatusBar(activity, padTop, darkBackground, night, color)

    /** The bar in [color], content kept below it. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, night: Boolean, color: Int) =
        StatusBarUtil.setStatusBar(activity, true, false, night, color)
}
