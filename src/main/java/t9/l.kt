package t9

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2
import u9.p_2

/** Recomposes one section of the child-settings screen: 0 header, 1 action buttons, 2 navigation row, 3 permissions, 4 info. */
class l(private val activity: ChildSettingsActivity, private val state: p_2, private val colors: v_2,
        private val changed: Int, private val selector: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        val c = composer as r_2
        val flags = changed or 1
        when (selector) {
            0 -> activity.headerSection(state, colors, c, flags)
            1 -> activity.actionButtons(state, colors, c, flags)
            2 -> activity.navigationRow(state, colors, c, flags)
            3 -> activity.permissionSection(state, colors, c, flags)
            else -> activity.infoSection(state, colors, c, flags)
        }
        return Unit
    }
}
