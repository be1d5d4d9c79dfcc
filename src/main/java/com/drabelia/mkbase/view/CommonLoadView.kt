/*
 * Overlays a full-screen loading view on the current activity's content container, with an
 * optional tip text, and swallows touches so nothing beneath reacts. show() creates and attaches
 * the view and keeps a weak reference in a shared list; dismissAll() walks that list, detaches
 * every view still alive and clears it. Weak references let views of destroyed activities be
 * collected even before the list is cleared.
 */
package com.drabelia.mkbase.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.utils.ActivityUtils
import res.R
import app.util.getAppString
import app.util.parseColor
import java.lang.ref.WeakReference

/**
 * 基础加载动画视图
 */
@SuppressLint("ClickableViewAccessibility")
class CommonLoadView constructor(
        context: Context,
        tipString: String?,
        callback: LoadCallback?
) : LinearLayout(context) {

    var popup: BasePopupView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_common_load_view, this)
        val tipTextView = findViewById<TextView>(R.id.loading_text)
        // A null or empty tip hides the text line entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(tipString)) {
            tipTextView.visibility = View.GONE
        } else {
            tipTextView.visibility = View.VISIBLE
            tipTextView.text = tipString
        }

        val longTipTextView = findViewById<TextView>(R.id.loading_text_tip)
        longTipTextView.visibility = GONE

        // 处理所有事件
        setOnTouchListener { _, _ -> true }
    }


    /**
     * Detaches from whatever ViewGroup holds it; the shared list entry stays until dismissAll
     * clears the list.
     */
    fun dismiss() {
        popup?.n()
        val parentView = this.parent
        if (parentView is ViewGroup) {
            parentView.removeView(this)
        }
    }

    interface LoadCallback {

    }

    companion object {

        var primaryColor = parseColor("#00CAAF")

        //----start----- 加载视图的管理 ----
        /* 当前添加的所有加载视图 */
        private val loadViews = mutableListOf<WeakReference<CommonLoadView>>()

        /* 移除全部的加载视图 */
        fun dismissAll() {
            for (item in loadViews) item.get()?.dismiss()
            loadViews.clear()
        }
        //----end----- 加载视图的管理 ----

        fun show(
            tipString: String = R.string.loadViewTipString.getAppString(),
            callback: LoadCallback? = null
        ): CommonLoadView? {
            // Returns null without attaching anything when there is no current activity, when it
            // is finishing or destroyed, or when it lacks a window or content container.
            val tempActivity = ActivityUtils.currentActivity() ?: return null
            if (tempActivity.isDestroyed || tempActivity.isFinishing) return null
            val window = tempActivity.window ?: return null
            window.findViewById<ViewGroup>(android.R.id.content)?.let { parentView ->
                val loadView = CommonLoadView(tempActivity, tipString, callback)
                loadView.tag = parentView.hashCode()
                parentView.addView(loadView)
                loadViews.add(WeakReference(loadView))
                return loadView
            } ?: return null
        }

    }
}
