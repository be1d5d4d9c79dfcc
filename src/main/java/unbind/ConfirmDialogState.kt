package unbind

/** The texts and the confirm handler of the unbind page's confirm dialog. */
class ConfirmDialogState(
    val title: String,
    val message: String,
    val confirmText: String,
    val cancelText: String,
    val onConfirm: () -> Unit,
)
