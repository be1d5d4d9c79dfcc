package c0

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2
import androidx.compose.ui.Modifier

/** Recomposes ChildSettingsActivity.avatarImage. */
class t0_2(private val activity: ChildSettingsActivity, private val url: String, private val description: String,
           private val colors: t9.v_2, private val size: Float, private val modifier: Modifier, private val onClick: Function0<Any?>,
           private val changed: Int, private val defaults: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? =
        activity.avatarImage(url, description, colors, size, modifier, onClick, composer as r_2, changed or 1, defaults)
}
