package bb

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2

/** Recomposes ChildSettingsActivity.appItemDialog. */
class j_2(private val changed: Int, private val flags: Int, private val activity: ChildSettingsActivity,
          private val item: t9.u_2, private val colors: t9.v_2) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? =
        activity.appItemDialog(item, colors, composer as r_2, changed or 1)
}
