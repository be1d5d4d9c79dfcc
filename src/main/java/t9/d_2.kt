package t9

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2

/** Recomposes ChildSettingsActivity.switchRow. */
class d_2(private val activity: ChildSettingsActivity, private val title: String, private val description: String,
          private val checked: Boolean, private val statusText: String, private val warning: Boolean,
          private val colors: v_2, private val onCheckedChange: Function1<Any?, Any?>, private val changed: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? = activity.switchRow(title, description, checked, statusText,
        warning, colors, onCheckedChange, composer as r_2, changed or 1)
}
