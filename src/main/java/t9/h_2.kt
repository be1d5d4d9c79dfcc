package t9

import androidx.compose.material3.Text
import com.briteto.parent.R
import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2

/**
 * Dialog texts of the child-settings screen by selector (0 the avatar dialog's title, 1 and 2 the app section's
 * title and text, 3 and 4 the lock dialog's title and text); with [changed] alone, the recomposition of a divider.
 */
class h_2 private constructor(private val activity: ChildSettingsActivity, private val colors: v_2,
                              private val selector: Int, private val changed: Int) : (Any?, Any?) -> Any? {
    constructor(activity: ChildSettingsActivity, colors: v_2, selector: Int, @Suppress("UNUSED_PARAMETER") marker: Byte) :
        this(activity, colors, selector, 0)

    constructor(activity: ChildSettingsActivity, colors: v_2, changed: Int) : this(activity, colors, -1, changed)

    override fun invoke(composer: Any?, ignored: Any?): Any? {
        val c = composer as r_2
        if (selector == -1) return activity.sectionDivider(colors, c, changed or 1)
        val text = when (selector) {
            0 -> activity.getString(R.string.child_settings_avatar)
            1 -> activity.getString(R.string.child_settings_nav_title)
            2 -> activity.getString(R.string.child_settings_nav_subtitle)
            3 -> activity.getString(R.string.child_settings_hide_icon) + " / " + activity.getString(R.string.child_settings_restart_control)
            else -> activity.getString(R.string.child_settings_action_locked)
        }
        r_2.call(c) { Text(text, color = if (selector % 2 == 0 && selector > 0) colors.d else colors.c) }
        return Unit
    }
}
