package listdialog

import android.app.Activity
import android.app.AlertDialog

/**
 * A titled list of rows; tapping row i closes the dialog and hands i and its text to the listener.
 */
object ListDialog {
    fun show(
        activity: Activity,
        title: String,
        sheetItems: List<CharSequence>,
        listener: (Int, CharSequence) -> Unit
    ): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setItems(sheetItems.toTypedArray()) { _, which -> listener(which, sheetItems[which]) }
        .show()
}
