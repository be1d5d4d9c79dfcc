/*
 * Keeps a static list of weak references to every popup passed to track(), and offers three
 * shortcuts that forward to showCommonDialog with different argument subsets. Each shortcut
 * returns null without showing anything when the context is null; otherwise the returned dialog is
 * already tracked, because showCommonDialog calls trackPopup. Arguments the shortcuts leave out
 * take showCommonDialog's defaults, so cancelable stays false and no dismiss callback is set.
 */
package com.drabelia.mkbase.view

import android.content.Context
import com.lxj.xpopup.R
import com.lxj.xpopup.core.BasePopupView
import app.util.getAppString
import java.lang.ref.WeakReference

abstract class PopupManager {
    companion object {
        /* 当前添加的所有弹窗 */
        private val popups = mutableListOf<WeakReference<BasePopupView>>()

        /**
         * Weak references mean tracking never keeps a popup alive; tracking the same popup twice
         * adds a second entry.
         */
        fun track(dialog: BasePopupView): BasePopupView {
            popups.add(WeakReference(dialog))
            return dialog
        }

        /**
         * 只有 content 的信息弹窗 使用范例：
         * <br/>
         * <pre><code>
         *  PopupManager.showSimple(this,
         *  content = "xxxxxxxx",
         *  confirmText = "我知道了",
         *  onConfirm = {}
         * )
         * </code>
         * </pre>
         */
        fun showSimple(
                context: Context?,
                content: String?,
                confirmText: String? = R.string.xpopup_ok.getAppString(),
                onConfirm: (() -> Unit)?
        ): BasePopupView? {
            // Title and cancel text keep their defaults and hideCancel stays false, so the dialog
            // still has a cancel button with the default text that runs no callback.
            return context?.showCommonDialog(
                content = content,
                confirmText = confirmText,
                onConfirm = onConfirm
            )
        }

        /**
         * <br/> 完整的信息弹窗 使用范例：
         * <br/>
         * <pre><code>
         *  PopupManager.showFull(this,
         *  title = "title",
         *  content = "content",
         *  confirmText = "我知道了",
         *  cancelText = "大力出奇迹",
         *  onConfirm = {},
         *  onCancel = {}
         * )
         * </code>
         * </pre>
         * */
        fun showFull(
                context: Context?,
                title: String?,
                content: String?,
                confirmText: String?,
                cancelText: String?,
                onConfirm: (() -> Unit)?,
                onCancel: (() -> Unit)?
        ): BasePopupView? {
            // A null confirmText or cancelText passed here replaces the default text rather than
            // falling back to it.
            return context?.showCommonDialog(
                title = title,
                content = content,
                confirmText = confirmText,
                cancelText = cancelText,
                onCancel = onCancel,
                onConfirm = onConfirm
            )
        }

        /**
         * <br/> 可以隐藏“取消按钮” 使用范例：
         * <br/>
         * <pre><code>
         *  PopupManager.showDismissable(this,
         *      title = "title",
         *      content = "content",
         *      confirmText = "我知道了",
         *      hideCancel = true,
         *      onConfirm = {}
         *  )
         * </code>
         * </pre>
         *
         */
        fun showDismissable(
                context: Context?,
                title: String?,
                content: String?,
                confirmText: String?,
                hideCancel: Boolean,
                onConfirm: (() -> Unit)?
        ): BasePopupView? {
            // Unlike showFull, the cancel text is the default and no cancel handler is set, so
            // with hideCancel false the cancel button runs no callback.
            return context?.showCommonDialog(
                title = title,
                content = content,
                confirmText = confirmText,
                hideCancel = hideCancel,
                onConfirm = onConfirm
            )
        }

    }
}
