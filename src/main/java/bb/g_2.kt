package bb

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2

/** Recomposes ChildSettingsActivity.smallButton. */
class g_2(private val activity: ChildSettingsActivity, private val text: String, private val colors: t9.v_2,
          private val onClick: Function0<Any?>?, private val changed: Int, private val flags: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? =
        activity.smallButton(text, colors, onClick, composer as r_2, changed or 1)
}
