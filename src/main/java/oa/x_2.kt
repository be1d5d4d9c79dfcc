package oa

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2

/** Recomposes ChildSettingsActivity.labeledActionsRow. */
class x_2(private val activity: ChildSettingsActivity, private val value: String, private val colors: t9.v_2,
          private val onFirst: Function0<Any?>, private val onSecond: Function0<Any?>, private val changed: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? =
        activity.labeledActionsRow(value, colors, onFirst, onSecond, composer as r_2, changed or 1)
}
