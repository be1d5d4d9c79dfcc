package t9

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2

/** Recomposes one dialog of the child-settings screen: 0 avatars, 1 app section, 2 age sheet, 3 lock section. */
class i_2(private val activity: ChildSettingsActivity, private val colors: v_2, private val changed: Int,
          private val selector: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        val c = composer as r_2
        when (selector) {
            0 -> activity.avatarDialog(colors, c, changed or 1)
            1 -> activity.appSectionDialog(colors, c, changed or 1)
            2 -> activity.ageSelectorSheet(colors, c, changed or 1)
            else -> activity.lockSectionDialog(colors, c, changed or 1)
        }
        return Unit
    }
}
