/*
 * Builds a confirm popup on the common custom layout and registers every popup it creates in
 * PopupManager's list, so callers get back a view that is already shown and tracked; trackPopup is
 * that shared registering step.
 */
package com.drabelia.mkbase.view

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import popup.Function0Adapter
import res.R
import app.util.getAppString
import com.lxj.xpopup.R as XPopupR

/**
 * Returns the very instance it receives, so it can end a builder chain.
 */
fun BasePopupView.trackPopup(): BasePopupView {
    // 加入弹窗管理列表
    return PopupManager.track(this)
}

fun Context.showCommonDialog(
    title: String? = null,
    content: String? = null,
    confirmText: String? = XPopupR.string.xpopup_ok.getAppString(),
    cancelText: String? = XPopupR.string.xpopup_cancel.getAppString(),
    hideCancel: Boolean = false,
    cancelable: Boolean = false,
    onDismiss: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null
): BasePopupView {
    val loadingDialog = XPopup.Builder(this)
        .o(cancelable)
        .n(cancelable)
        .q(true)
        .apply {
            // The dismiss listener is only set when onDismiss is given, wrapped in
            // Function0Adapter for the builder; null confirm or cancel handlers still get a
            // listener, which then does nothing when clicked.
            onDismiss?.let {
                v(Function0Adapter(it))
            }
        }
        .asConfirm(
            // 标题
            title,
            // 内容
            content,
            // 取消按钮文字
            cancelText,
            // 确认按钮文字
            confirmText,
            // 确认的点击回调
            { onConfirm?.invoke() },
            // 取消按钮的点击回调
            { onCancel?.invoke() },
            // 是否隐藏取消按钮
            hideCancel,
            // 自定义弹窗布局
            R.layout.layout_common_dialog
        )
        // 显示到视图上
        .G()
    // 加入弹窗管理列表
    return loadingDialog.trackPopup()
}
