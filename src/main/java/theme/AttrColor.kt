package theme

import android.content.Context

/** A theme colour; the raw 0x7f04.... ids map as in ThemeUtils. */
fun attrColor(context: Context, attr: Int): Int = ThemeUtils.getAttrColor(context, attr)

/** The same, read from this context's theme (PersonalInfoActivity). */
fun Context.getAttrColor(attr: Int): Int = ThemeUtils.getAttrColor(this, attr)
