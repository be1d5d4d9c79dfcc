package ha

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2

/** Recomposes ChildSettingsActivity.permissionRow. */
class g_2(private val activity: ChildSettingsActivity, private val item: v9.b_2, private val state: u9.p_2,
          private val colors: t9.v_2, private val changed: Int, private val flags: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? =
        activity.permissionRow(item, state, colors, composer as r_2, changed or 1)
}
