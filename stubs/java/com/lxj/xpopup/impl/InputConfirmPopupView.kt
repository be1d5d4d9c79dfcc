// Stand-in for the XPopup library's InputConfirmPopupView (com.lxj.xpopup.impl, JitPack only): a confirm popup with a
// text field; confirm hands the text to the listener and leaves closing to it.
package com.lxj.xpopup.impl

import android.content.Context
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener

class InputConfirmPopupView(
    context: Context,
    title: CharSequence?,
    content: CharSequence?,
    private val inputContent: CharSequence?,
    private val hint: CharSequence?,
) : ConfirmPopupView(context, 0, title, content, null, null, false) {
    var inputConfirmListener: OnInputConfirmListener? = null

    override fun A() {
        super.A()
        input?.setText(inputContent)
        input?.hint = hint
    }

    override fun onConfirmClick() {
        inputConfirmListener?.onConfirm(input?.text?.toString() ?: "")
    }

    fun setCancel(listener: OnCancelListener?) {
        cancelListener = listener
    }
}
