package shadow

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** A soft shadow filling the bounds: a blurred, translucent shape of the given colour. */
abstract class SoftShadowDrawable(color: Int) : Drawable() {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        alpha = 40
    }

    protected fun inner(): RectF {
        val inset = bounds.height() / 8f
        paint.maskFilter = if (inset > 0) BlurMaskFilter(inset, BlurMaskFilter.Blur.NORMAL) else null
        return RectF(bounds).apply { inset(inset, inset) }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

class CircleShadowDrawable(color: Int) : SoftShadowDrawable(color) {
    override fun draw(canvas: Canvas) {
        canvas.drawOval(inner(), paint)
    }
}

class RoundRectShadowDrawable(color: Int) : SoftShadowDrawable(color) {
    override fun draw(canvas: Canvas) {
        val rect = inner()
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint)
    }
}
