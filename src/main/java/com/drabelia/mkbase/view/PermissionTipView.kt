/*
 * Overlays a permission tip with a title and content on the current activity's content container
 * and tracks every shown tip through weak references. With a callback, tapping the tip opens a
 * confirm dialog, and confirming dismisses every tip sharing this tip's tag before running the
 * callback; without one the tip just swallows touches. dismiss() clears the callback before
 * detaching, so code that needs it must read it first.
 */
package com.drabelia.mkbase.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.utils.ActivityUtils
import res.R
import java.lang.ref.WeakReference

/**
 * 权限提示视图
 */
@SuppressLint("ClickableViewAccessibility")
class PermissionTipView constructor(
        context: Context,
        tipTitle: String,
        tipContent: String,
        var callback: ConfirmCallback?,
) : LinearLayout(context) {

    var popup: BasePopupView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_permission_tip_view, this)
        val titleTextView = findViewById<TextView>(R.id.tip_text_title)
        val contentTextView = findViewById<TextView>(R.id.tip_text_content)
        // Empty strings keep whatever text the layout already supplies.
        if (tipTitle.isNotEmpty()) titleTextView.text = tipTitle
        if (tipContent.isNotEmpty()) contentTextView.text = tipContent

        if (callback != null) {
            setOnClickListener {
                // The dialog is kept in popup so dismiss() can act on it as well.
                popup = context.showCommonDialog(
                    content = "是否取消",
                    onConfirm = {
                        // dismiss 会清空回调，先取出
                        val confirmCallback = this.callback
                        dismissByTag(tag)
                        confirmCallback?.onConfirm()
                    }
                )
            }
        } else {
            // 处理所有事件
            setOnTouchListener { _, _ -> true }
        }
    }

    interface ConfirmCallback {
        fun onConfirm()
    }

    fun dismiss() {
        callback = null
        popup?.n()
        val parentView = this.parent
        if (parentView is ViewGroup) {
            parentView.removeView(this)
        }
    }

    companion object {

        /**
         * 根据 tag 移除权限提示视图
         */
        fun dismissByTag(tag: Any) {
            // Tags are the container hash code set in show(), so every tip added to the same
            // container matches and is dismissed together; the entries stay in the list
            // afterwards.
            for (item in permissionViews) {
                if (item.get()?.tag == tag) item.get()?.dismiss()
            }
        }

        //----start----- 权限提示视图的管理 ----
        /* 当前添加的所有权限提示视图 */
        private val permissionViews = mutableListOf<WeakReference<PermissionTipView>>()

        /* 移除全部的权限提示视图 */
        fun dismissAll() {
            for (item in permissionViews) item.get()?.dismiss()
            permissionViews.clear()
        }
        //----end----- 权限提示视图的管理 ----

        fun show(
                activity: Activity?,
                tipTitle: String,
                tipContent: String,
                callback: ConfirmCallback?,
        ): PermissionTipView? {
            // An explicit activity wins over the current one; a finishing or destroyed activity,
            // or one without a window or content container, yields null.
            val tempActivity = activity ?: ActivityUtils.currentActivity() ?: return null
            if (tempActivity.isDestroyed || tempActivity.isFinishing) return null
            val window = tempActivity.window ?: return null
            val parentView = window.findViewById<ViewGroup>(android.R.id.content) ?: return null
            val tipView = PermissionTipView(tempActivity, tipTitle, tipContent, callback)
            tipView.tag = parentView.hashCode()
            parentView.addView(tipView)
            permissionViews.add(WeakReference(tipView))
            return tipView
        }

    }
}
