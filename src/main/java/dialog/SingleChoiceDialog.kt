package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * A list dialog with one checked item (-1 for none); a tap closes it and hands back the position
 * and the item's text.
 */
fun Activity.showSingleChoiceDialog(
    title: String,
    checkedIndex: Int,
    items: List<String>,
    onSelect: (Int, String) -> Unit
) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setSingleChoiceItems(items.toTypedArray(), checkedIndex) { dialog, which ->
            dialog.dismiss()
            onSelect(which, items[which])
        }
        .show()
}
