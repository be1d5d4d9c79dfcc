// Stand-in for the XPopup library's ConfirmPopupView and InputConfirmPopupView (com.lxj.xpopup.impl, JitPack only):
// title, content, cancel and confirm in the bound layout (ids tv_title, tv_content, tv_cancel, tv_confirm,
// xpopup_divider2), or in a plain built-in column when no layout is bound; cancel and confirm without a text of
// their own say "cancel" and "confirm".
package com.lxj.xpopup.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

open class ConfirmPopupView(
    context: Context,
    private val bindLayoutId: Int,
    private val title: CharSequence?,
    private val content: CharSequence?,
    private val cancelText: CharSequence?,
    private val confirmText: CharSequence?,
    private val isHideCancel: Boolean,
) : CenterPopupView(context) {
    var confirmListener: OnConfirmListener? = null
    var cancelListener: OnCancelListener? = null
    protected var input: EditText? = null

    override fun A() {
        val root = if (bindLayoutId != 0) {
            LayoutInflater.from(context).inflate(bindLayoutId, this, false)
        } else {
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(0xFFFFFFFF.toInt())
                setPadding(48, 48, 48, 48)
                addView(TextView(context).apply { id = R.id.tv_title })
                addView(TextView(context).apply { id = R.id.tv_content })
                addView(EditText(context).also { input = it })
                addView(TextView(context).apply { id = R.id.tv_cancel })
                addView(TextView(context).apply { id = R.id.tv_confirm })
            }
        }
        addView(root)
        val tvTitle = root.findViewById<TextView>(R.id.tv_title)
        val tvContent = root.findViewById<TextView>(R.id.tv_content)
        val tvCancel = root.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = root.findViewById<TextView>(R.id.tv_confirm)
        tvTitle?.apply { text = title; visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE }
        tvContent?.apply { text = content; visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE }
        tvCancel?.apply {
            if (!cancelText.isNullOrEmpty()) text = cancelText else if (text.isNullOrEmpty()) setText(R.string.word_cancel)
            visibility = if (isHideCancel) View.GONE else View.VISIBLE
            setOnClickListener { n(); cancelListener?.onCancel() }
        }
        if (isHideCancel) root.findViewById<View>(R.id.xpopup_divider2)?.visibility = View.GONE
        tvConfirm?.apply {
            if (!confirmText.isNullOrEmpty()) text = confirmText else if (text.isNullOrEmpty()) setText(R.string.word_confirm)
            setOnClickListener { onConfirmClick() }
        }
    }

    protected open fun onConfirmClick() {
        n()
        confirmListener?.onConfirm()
    }
}
