package z9

import com.drabelia.mkbase.view.CommonTitleBar
import ui.TitleBarStyler

/** Title-bar styling (ui.TitleBarStyler) under the name the Me screens use. */
object TitleBarUtils {
    @JvmStatic
    fun setup(bar: CommonTitleBar) = TitleBarStyler.style(bar)
}
