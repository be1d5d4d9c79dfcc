package util

import android.content.Context
import app.util.getAppColor
import app.util.getAppThemeAttr

/** Resource look-ups under the name the usage screens and the geofence screens call; the work is app.util's. */
object ResUtils {
    fun getAppString(resId: Int): String = app.util.getAppString(resId)

    fun getString(context: Context, resId: Int): String = context.getString(resId)

    fun getColor(resId: Int): Int = getAppColor(resId)

    /** The colour a theme attribute resolves to. */
    fun getAttrColor(attr: Int): Int = getAppThemeAttr(attr)
}
