package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Press feedback: the view shrinks while touched and springs back on release. [percent] is how much
 * it shrinks (2 = to 98%). The touch is not consumed, so clicks still fire.
 */
class ScaleOnTouchListener(private val percent: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val scale = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> 1f - percent / 100f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> 1f
            else -> return false
        }
        v.animate().scaleX(scale).scaleY(scale).setDuration(100).start()
        return false
    }
}
