package t9

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2

/** Recomposes ChildSettingsActivity.sectionCard. */
class s(private val activity: ChildSettingsActivity, private val colors: v_2, private val padding: Float,
        private val content: s1.b_2, private val changed: Int, private val defaults: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? =
        activity.sectionCard(colors, padding, content, composer as r_2, changed or 1, defaults)
}
