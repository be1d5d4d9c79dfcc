// Stand-in for the XPopup library's BasePopupView (com.lxj.xpopup.core, JitPack only): a view shown in its own Dialog.
// Obfuscated member names as the app calls them: G() = show, n() = dismiss, A() = onCreate (content built).
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.lxj.xpopup.interfaces.XPopupCallback

open class BasePopupView(context: Context) : FrameLayout(context) {
    internal var dismissOnBackPressed = true
    internal var dismissOnTouchOutside = true
    internal var callback: XPopupCallback? = null
    private var dialog: Dialog? = null
    private var created = false

    /** Builds the popup's content; called once, before the first show. */
    protected open fun A() {
    }

    val isShow: Boolean get() = dialog?.isShowing == true

    fun G(): BasePopupView {
        if (!created) {
            created = true
            A()
        }
        val d = dialog ?: Dialog(context).also { d ->
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
            d.setContentView(this)
            d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            d.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            d.setCancelable(dismissOnBackPressed)
            d.setCanceledOnTouchOutside(dismissOnTouchOutside)
            d.setOnDismissListener { callback?.onDismiss(this) }
            dialog = d
        }
        d.show()
        return this
    }

    fun show(): BasePopupView = G()

    fun n() {
        dialog?.dismiss()
    }

    fun dismiss() = n()
}
