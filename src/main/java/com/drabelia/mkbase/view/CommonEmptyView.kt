/*
 * Shows an empty-state view with a message and two optional actions, a retry button and a tips
 * link, each shown only when it has both a non-empty title and a click handler. The layout can be
 * swapped at runtime; the swap rebinds the three fields to the new views, so setContent must be
 * called again to fill them.
 */
package com.drabelia.mkbase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.coorchice.library.SuperTextView
import res.R
import app.util.getAppString

class CommonEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    lateinit var btnRetry: SuperTextView
    lateinit var tvContent: TextView
    lateinit var tvErrorTips: TextView

    init {
        setLayoutId(R.layout.layout_empty_view)
    }

    /**
     * 设置布局id
     */
    fun setLayoutId(@LayoutRes layoutId: Int) {
        // Clears the old layout first so a swap does not stack two layouts; because the fields are
        // non-null, any replacement layout needs all three ids.
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, this)
        tvContent = findViewById(R.id.tvEmptyContent)
        btnRetry = findViewById(R.id.btn_retry)
        tvErrorTips = findViewById(R.id.tvErrorTips)
    }
    fun setContent(
        content: String = "这里什么也没有。",
        tipsTitle: String = "",
        retryTitle: String = R.string.click_to_retry.getAppString(),
        retryClick: (() -> Unit)? = null,
        tipsClick: (() -> Unit)? = null
    ) {
        tvContent.text = content
        // Example: retryTitle "Retry" with a null retryClick hides the button; the listener is
        // still set but only invokes a non-null handler.
        btnRetry.visibility = if (retryTitle.isNotEmpty() && retryClick != null) View.VISIBLE else View.GONE
        btnRetry.text = retryTitle
        btnRetry.setOnClickListener { retryClick?.invoke() }

        tvErrorTips.visibility = if (tipsTitle.isNotEmpty() && tipsClick != null) View.VISIBLE else View.GONE
        tvErrorTips.text = tipsTitle
        tvErrorTips.setOnClickListener { tipsClick?.invoke() }
    }
}
