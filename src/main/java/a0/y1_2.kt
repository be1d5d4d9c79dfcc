package a0

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2
import androidx.compose.ui.Modifier

/** Recomposes ChildSettingsActivity.ageWheelPicker. */
class y1_2(private val activity: ChildSettingsActivity, private val options: ArrayList<*>, private val selected: Int,
           private val colors: t9.v_2, private val modifier: Modifier, private val onSelected: Function1<Any?, Any?>,
           private val changed: Int, private val flags: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? =
        activity.ageWheelPicker(options, selected, colors, modifier, onSelected, composer as r_2, changed or 1)
}
