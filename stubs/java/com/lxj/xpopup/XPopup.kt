// Stand-in for the XPopup library's entry point (com.lxj.xpopup.XPopup, JitPack only). Builder methods as the app calls
// them: o = dismissOnBackPressed, n = dismissOnTouchOutside, q = destroy on dismiss, l = auto-open soft input,
// p = dark theme, v = popup callback.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.impl.InputConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.lxj.xpopup.interfaces.XPopupCallback

class XPopup {
    class Builder(private val context: Context?) {
        private var dismissOnBackPressed = true
        private var dismissOnTouchOutside = true
        private var callback: XPopupCallback? = null

        fun o(dismiss: Boolean) = apply { dismissOnBackPressed = dismiss }
        fun n(dismiss: Boolean) = apply { dismissOnTouchOutside = dismiss }
        fun q(destroyOnDismiss: Boolean) = this
        fun l(autoOpenSoftInput: Boolean) = this
        fun p(isDarkTheme: Boolean) = this
        fun v(callback: XPopupCallback?) = apply { this.callback = callback }

        private fun <T : BasePopupView> configure(popup: T): T = popup.also {
            it.dismissOnBackPressed = dismissOnBackPressed
            it.dismissOnTouchOutside = dismissOnTouchOutside
            it.callback = callback
        }

        fun asConfirm(
            title: CharSequence?, content: CharSequence?, cancelText: CharSequence?, confirmText: CharSequence?,
            confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?, isHideCancel: Boolean, bindLayoutId: Int = 0,
        ): ConfirmPopupView = configure(ConfirmPopupView(context!!, bindLayoutId, title, content, cancelText, confirmText, isHideCancel)).apply {
            this.confirmListener = confirmListener
            this.cancelListener = cancelListener
        }

        fun asInputConfirm(
            title: CharSequence?, content: CharSequence?, inputContent: CharSequence?, hint: CharSequence?,
            confirmListener: OnInputConfirmListener?,
        ): InputConfirmPopupView = configure(InputConfirmPopupView(context!!, title, content, inputContent, hint)).apply {
            inputConfirmListener = confirmListener
        }

        fun asCustom(popup: BasePopupView): BasePopupView = configure(popup)
    }
}
