package picker

import android.app.Activity
import dialog.showSingleChoiceDialog

/** The region and language pickers of the login screens: a one-choice list (dialog.showSingleChoiceDialog). */
object PickerDialogs {
    fun showChoiceSheet(activity: Activity, title: String, selected: Int, items: List<String>, onSelect: (Int, String) -> Unit) =
        activity.showSingleChoiceDialog(title, selected, items, onSelect)

    fun showChoiceDialog(activity: Activity, title: String, selected: Int, items: List<String>, @Suppress("UNUSED_PARAMETER") cancelable: Boolean, onSelect: (Int, String) -> Unit) =
        activity.showSingleChoiceDialog(title, selected, items, onSelect)
}
