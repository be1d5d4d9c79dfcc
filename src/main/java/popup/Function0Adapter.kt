package popup

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

/** Runs a Kotlin lambda when the popup is dismissed. */
class Function0Adapter(private val onDismiss: () -> Unit) : XPopupCallback {
    override fun onDismiss(popupView: BasePopupView) = onDismiss()
}
