package com.briteto.parent.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The gap before every item but the first of a horizontal list (margin plus divider width, in px) and the space above
 * each item; the divider part is painted in its colour.
 */
class DefaultDecoration(@Suppress("UNUSED_PARAMETER") context: Context) : RecyclerView.ItemDecoration() {
    private var marginLeft = 0
    private var marginTop = 0
    private var divider = 0
    private val paint = Paint().apply { color = Color.TRANSPARENT }

    fun setMarginLeft(px: Int) { marginLeft = px }
    fun setMarginTop(px: Int) { marginTop = px }
    fun setDivider(px: Int) { divider = px }
    fun setColor(color: Int) { paint.color = color }

    override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(if (parent.getChildAdapterPosition(view) > 0) marginLeft + divider else 0, marginTop, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == 0 || paint.color == Color.TRANSPARENT) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) <= 0) continue
            c.drawRect((child.left - divider).toFloat(), child.top.toFloat(), child.left.toFloat(), child.bottom.toFloat(), paint)
        }
    }
}
