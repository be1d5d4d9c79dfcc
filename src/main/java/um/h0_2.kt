package um

import android.content.Context
import theme.ThemeUtils

/** h0_2.k(context, attr): a theme colour (theme.ThemeUtils). */
object h0_2 {
    @JvmStatic
    fun k(context: Context, attr: Int): Int = ThemeUtils.getAttrColor(context, attr)
}
