package t9

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2 as Composer

/** Recomposes ChildSettingsActivity.actionButton. */
class r_2(private val activity: ChildSettingsActivity, private val text: String, private val colors: v_2,
          private val enabled: Boolean, private val filled: Boolean, private val alert: Boolean,
          private val onClick: Function0<Any?>, private val changed: Int, private val defaults: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? = activity.actionButton(text, colors, enabled, filled, alert,
        onClick, composer as Composer, changed or 1, defaults)
}
