/*
 * Shows a progress bar with a percentage label and optional tip text inside a host container, by
 * default the activity content view. show() builds the view, which adds itself to the host in its
 * constructor, and records it in a shared list; dismiss() and window detach both remove it from
 * that list. setValue updates bar and label together, and setCancelable decides whether the back
 * key is consumed.
 */
package com.drabelia.mkbase.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.utils.ActivityUtils
import res.R
import java.util.Locale

/**
 * 进度视图
 */
class CommonProgressView constructor(
        context: Context?,
        callback: ProgressCallback?,
        tipString: String?,
        private val hostView: ViewGroup?
) : LinearLayout(context) {
    var popup: BasePopupView? = null
    private val progressBar: ProgressBar
    private val progressText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_common_progress_view, this)
        val tipTextView = findViewById<TextView>(R.id.loading_text)
        if (TextUtils.isEmpty(tipString)) {
            tipTextView.visibility = View.GONE
        } else {
            tipTextView.visibility = View.VISIBLE
            tipTextView.text = tipString
        }
        val longTipTextView = findViewById<TextView>(R.id.loading_text_tip)
        longTipTextView.visibility = GONE

        progressBar = findViewById(R.id.progress_bar)
        progressText = findViewById(R.id.progress_text)
        // With a null host the view is created but not attached, so the caller has to add it
        // somewhere to show it.
        hostView?.addView(this)
    }

    /**
     * Drops the view from the shared list even when it leaves the screen without dismiss(), such
     * as when its activity window goes away.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progressViews.remove(this)
    }

    fun dismiss() {
        popup?.n()
        hostView?.removeView(this)
        progressViews.remove(this)
    }

    /**
     * Key events reach the view only while it has focus, so it takes focus first; returning true
     * consumes the back release, so cancelable false blocks back and true lets it pass.
     */
    fun setCancelable(cancelable: Boolean) {
        isFocusableInTouchMode = true
        isFocusable = true
        requestFocus()
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                !cancelable
            } else {
                false
            }
        }
    }

    fun setProgressBarColor(color: Int) {
        // Expects the bar's progress drawable to be a LayerDrawable with progress and background
        // layers; the new fill is a horizontal clip, so its visible width follows the progress
        // level.
        val layerDrawable = progressBar.progressDrawable as LayerDrawable
        val clipDrawable = ClipDrawable(ColorDrawable(color), Gravity.START, ClipDrawable.HORIZONTAL)
        // 背景色
        val backgroundDrawable = ColorDrawable(Color.parseColor("#B3B3B3"))
        layerDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable)
        layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable)
    }

    fun setProgressTextColor(color: Int) {
        progressText.setTextColor(color)
    }

    fun setValue(value: Int) {
        progressBar.progress = value
        // For 42 the label reads 42%; the fixed locale keeps the number format independent of the
        // device locale.
        progressText.text = String.format(Locale.CHINA, "%d%%", value)
    }

    /**
     * 进度回调
     */
    interface ProgressCallback {
    }

    companion object {
        /* 当前添加的所有进度视图 */
        private val progressViews = mutableListOf<CommonProgressView>()

        /**
         * Prefers the given context when it is an activity, else falls back to the current
         * activity; null when neither exists.
         */
        fun getHostView(context: Context): ViewGroup? {
            return if (context is Activity) {
                (context as Activity).window.findViewById(android.R.id.content)
            } else if (ActivityUtils.currentActivity() != null) {
                ActivityUtils.currentActivity()!!.window.findViewById(android.R.id.content)
            } else null
        }

        fun show(
                context: Context,
                tipString: String? = context.resources.getString(R.string.loadViewTipString),
                callback: ProgressCallback? = null,
                hostView: ViewGroup? = getHostView(context)
        ): CommonProgressView {
            val progressView = CommonProgressView(context, callback, tipString, hostView)
            progressView.tag = hostView
            progressViews.add(progressView)
            return progressView
        }
    }
}
