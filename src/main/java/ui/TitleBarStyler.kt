package ui

import com.briteto.parent.R
import com.drabelia.mkbase.view.CommonTitleBar
import theme.ThemeUtils

/** Gives a page's title bar the theme's page background and text colour. */
object TitleBarStyler {
    fun style(bar: CommonTitleBar) {
        bar.setBackgroundColor(ThemeUtils.getAttrColor(bar.context, R.attr.page_background))
        bar.setRightTextColor(ThemeUtils.getAttrColor(bar.context, R.attr.text_primary))
    }
}
