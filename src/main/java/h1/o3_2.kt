package h1

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2

/** Recomposes ChildSettingsActivity.infoRow. */
class o3_2(private val activity: ChildSettingsActivity, private val label: String, private val value: String,
           private val colors: t9.v_2, private val actionText: String?, private val onAction: Function0<Any?>?,
           private val changed: Int, private val defaults: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? =
        activity.infoRow(label, value, colors, actionText, onAction, composer as r_2, changed or 1, defaults)
}
