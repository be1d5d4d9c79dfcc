/*
 * Resolves colors, theme attributes, dimensions, drawables and strings from resources. The getApp*
 * functions need no caller context: they use the top activity from ActivityUtils and fall back to
 * the application, so themed values follow the current activity's theme when one exists. Activity
 * and Fragment extensions use that component instead, with Fragment versions going through
 * requireActivity, which throws when the fragment is not attached. The trailing plain functions
 * forward to the extensions for callers that pass the receiver as an argument.
 */
package app.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext

fun getAppColor(resId: Int): Int = ContextCompat.getColor(ActivityUtils.getTopActivity() ?: AppContext.getApp(), resId)

fun Activity.getColor(resId: Int): Int = ContextCompat.getColor(this, resId)

fun Fragment.getColor(resId: Int): Int = ContextCompat.getColor(this.requireActivity(), resId)

/**
 * Accepts forms such as "#RRGGBB" or "#AARRGGBB"; "#FF0000" gives opaque red 0xFFFF0000, and an
 * unrecognized string throws IllegalArgumentException.
 */
fun parseColor(color: String): Int = Color.parseColor(color)

fun getAppThemeAttr(attr: Int): Int {
    val typedValue = TypedValue()
    val activity = ActivityUtils.getTopActivity() ?: AppContext.getApp()
    // resolveRefs true follows references to the final value; if the attribute is not in the
    // theme, data keeps TypedValue's default of 0.
    activity.theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}

fun Activity.getThemeAttr(attr: Int): Int {
    val typedValue = TypedValue()
    this.theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}

fun Fragment.getThemeAttr(attr: Int): Int {
    val typedValue = TypedValue()
    this.requireActivity().theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}

fun getAppDimensionPixelSize(dimen: Int): Int {
    return (ActivityUtils.getTopActivity() ?: AppContext.getApp()).resources.getDimensionPixelSize(dimen)
}

fun Activity.getDimensionPixelSize3(dimen: Int): Int {
    return this.resources.getDimensionPixelSize(dimen)
}

fun Fragment.getDimensionPixelSize2(dimen: Int): Int {
    return this.requireActivity().resources.getDimensionPixelSize(dimen)
}

fun getAppDrawable(resId: Int): Drawable? {
    val activity = ActivityUtils.getTopActivity() ?: AppContext.getApp()
    return ContextCompat.getDrawable(activity, resId)
}

fun Activity.getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)

fun Fragment.getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(this.requireActivity(), resId)

fun getAppString(resId: Int): String {
    val activity = ActivityUtils.getTopActivity() ?: AppContext.getApp()
    return activity.getString(resId)
}

fun Activity.getString3(resId: Int): String {
    return this.getString(resId)
}

fun Fragment.getString2(resId: Int): String {
    return this.requireActivity().getString(resId)
}

/** `R.string.x.getAppString()`: the same lookup as [getAppString]. */
@JvmName("getAppStringOf")
fun Int.getAppString(): String = getAppString(this)

/** The activity lookups above, for callers that pass the activity as the first argument. */
@JvmName("getString3Of")
fun getString3(activity: Activity, resId: Int): String = activity.getString3(resId)

/**
 * Without the JvmName this would compile to the same static signature as the Activity extension
 * above, getDimensionPixelSize3(Activity, int), and clash; the same holds for the other renamed
 * overloads.
 */
@JvmName("getDimensionPixelSize3Of")
fun getDimensionPixelSize3(activity: Activity, dimen: Int): Int = activity.getDimensionPixelSize3(dimen)

@JvmName("getColorOf")
fun getColor(activity: Activity, resId: Int): Int = ContextCompat.getColor(activity, resId)

fun applyTransparentStatusBar(activity: Activity, padTop: Boolean, darkBackground: Boolean, color: Int) =
    activity.applyTransparentStatusBar(padTop, darkBackground, color)
