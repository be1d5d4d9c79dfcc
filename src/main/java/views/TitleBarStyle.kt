package views

import com.briteto.parent.R
import com.drabelia.mkbase.view.CommonTitleBar
import theme.ThemeUtils

/** Gives a title bar the page background, so it joins the Compose page below it. */
object TitleBarStyle {
    @JvmStatic
    fun apply(bar: CommonTitleBar) {
        bar.setBackgroundColor(ThemeUtils.getAttrColor(bar.context, R.attr.page_background))
    }
}
