package tipdialog

import android.app.Activity
import android.content.Context
import com.drabelia.mkbase.view.showCommonDialog
import com.lxj.xpopup.core.BasePopupView

/**
 * A tip in the app's common dialog: the content, an optional title and cancel button (left out when
 * empty) and a confirm button that runs the confirm callback.
 */
class ScreenTipDialog(private val activity: Activity) {
    val context: Context get() = activity
    private var onConfirm: (() -> Unit)? = null
    private var content = ""
    private var title = ""
    private var cancelText = ""
    private var confirmText = ""

    fun setOnConfirmCallback(callback: () -> Unit) {
        onConfirm = callback
    }

    fun setContent(content: String, title: String, cancelText: String, confirmText: String) {
        this.content = content
        this.title = title
        this.cancelText = cancelText
        this.confirmText = confirmText
    }

    fun show(): BasePopupView = activity.showCommonDialog(
        title = title.ifEmpty { null },
        content = content,
        confirmText = confirmText,
        cancelText = cancelText,
        hideCancel = cancelText.isEmpty(),
        onConfirm = onConfirm
    )
}
