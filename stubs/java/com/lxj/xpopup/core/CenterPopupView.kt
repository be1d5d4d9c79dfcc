// Stand-in for the XPopup library's CenterPopupView (com.lxj.xpopup.core, JitPack only): a popup whose content is the
// layout of getImplLayoutId(), centred, no wider than getMaxWidth() (0: no limit).
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater

open class CenterPopupView(context: Context) : BasePopupView(context) {
    protected open fun getImplLayoutId(): Int = 0

    protected open fun getMaxWidth(): Int = 0

    override fun A() {
        if (getImplLayoutId() != 0) {
            val content = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
            val max = getMaxWidth()
            val params = LayoutParams(if (max > 0) max else LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            addView(content, params)
        }
    }
}
