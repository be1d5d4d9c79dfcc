package t9

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/** The age wheel's drawing: its items, then the two lines ([lineWidth] dp) that frame the centre item ([itemHeightPx] high). */
class o_2(private val itemHeightPx: Float, private val lineWidth: Float, private val colors: v_2) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        with(scope as ContentDrawScope) {
            drawContent()
            val stroke = lineWidth * density
            val top = size.height / 2 - itemHeightPx / 2
            val bottom = size.height / 2 + itemHeightPx / 2
            drawLine(colors.e, Offset(0f, top), Offset(size.width, top), stroke)
            drawLine(colors.e, Offset(0f, bottom), Offset(size.width, bottom), stroke)
        }
        return Unit
    }
}
