package ob

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2
import t9.v_2

/** Recomposes ChildSettingsActivity.toggleSwitch. */
class l(private val activity: ChildSettingsActivity, private val checked: Boolean, private val colors: v_2,
        private val onCheckedChange: Function1<Any?, Any?>, private val changed: Int, private val flags: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? =
        activity.toggleSwitch(checked, colors, onCheckedChange, composer as r_2, changed or 1)
}
