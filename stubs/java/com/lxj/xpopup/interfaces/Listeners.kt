// Stand-in for the XPopup library's listener interfaces (com.lxj.xpopup.interfaces, JitPack only).
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

fun interface OnConfirmListener {
    fun onConfirm()
}

fun interface OnCancelListener {
    fun onCancel()
}

fun interface OnInputConfirmListener {
    fun onConfirm(text: String)
}

interface XPopupCallback {
    fun onDismiss(popupView: BasePopupView)
}
