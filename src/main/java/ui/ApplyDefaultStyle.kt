package ui

import com.drabelia.mkbase.view.CommonTitleBar

/** KeywordManagementActivity's name for [TitleBarStyler.style]. */
fun applyDefaultStyle(bar: CommonTitleBar) = TitleBarStyler.style(bar)
