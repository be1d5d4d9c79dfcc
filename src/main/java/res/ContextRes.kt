package res

import android.content.Context
import theme.ThemeUtils

/** A theme attribute's colour and a dimension in pixels, for views built in code. */
object ContextRes {
    @JvmStatic
    fun attrColor(context: Context, attr: Int): Int = ThemeUtils.getAttrColor(context, attr)

    @JvmStatic
    fun dimenPx(context: Context, dimen: Int): Int = context.resources.getDimensionPixelSize(dimen)
}
