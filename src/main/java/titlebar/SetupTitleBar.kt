package titlebar

import com.drabelia.mkbase.view.CommonTitleBar
import ui.TitleBarStyler

fun setupTitleBar(bar: CommonTitleBar) = TitleBarStyler.style(bar)
