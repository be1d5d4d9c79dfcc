package um

import android.content.Context
import theme.ThemeUtils

/** A theme colour (theme.ThemeUtils) under the name the Me screens use. */
object AttrUtils {
    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int = ThemeUtils.getAttrColor(context, attr)
}
