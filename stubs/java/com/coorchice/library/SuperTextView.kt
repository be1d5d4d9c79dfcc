// Stand-in for SuperTextView (com.coorchice.library, JitPack only): a TextView whose background is a rounded shape with
// a solid colour and a stroke, set by setCorner, setSolid, setStrokeColor and setStrokeWidth.
package com.coorchice.library

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class SuperTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var corner = 0f
    private var solid = 0
    private var strokeColor = 0
    private var strokeWidth = 0f

    fun setCorner(corner: Float) = apply { this.corner = corner; updateShape() }
    fun setSolid(color: Int) = apply { solid = color; updateShape() }
    fun setStrokeColor(color: Int) = apply { strokeColor = color; updateShape() }
    fun setStrokeWidth(width: Float) = apply { strokeWidth = width; updateShape() }

    private fun updateShape() {
        background = GradientDrawable().apply {
            cornerRadius = corner
            setColor(solid)
            setStroke(strokeWidth.toInt(), strokeColor)
        }
    }
}
