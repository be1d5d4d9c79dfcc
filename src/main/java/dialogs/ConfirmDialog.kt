package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import k1.r_2

/** A title, a message and a confirm button; cancelling or dismissing calls [onDismiss]. */
object ConfirmDialog {
    @JvmStatic
    fun render(
        title: String, message: String, confirmText: String, onDismiss: Function0<Any?>, onConfirm: Function0<Any?>,
        dismissOnBackPress: Boolean, dismissOnClickOutside: Boolean, composer: r_2, changed: Int, defaults: Int,
    ) = composer.compose {
        AlertDialog(
            onDismissRequest = { onDismiss() },
            title = { Text(title) },
            text = { Text(message) },
            confirmButton = { TextButton(onClick = { onConfirm() }) { Text(confirmText) } },
            dismissButton = { TextButton(onClick = { onDismiss() }) { Text(stringResource(android.R.string.cancel)) } },
            properties = DialogProperties(
                dismissOnBackPress = defaults and 0x20 != 0 || dismissOnBackPress,
                dismissOnClickOutside = defaults and 0x40 != 0 || dismissOnClickOutside,
            ),
        )
    }
}
