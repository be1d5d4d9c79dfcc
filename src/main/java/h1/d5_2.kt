package h1

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import k1.r_2

/** material3's Surface; colours come as packed Color values, 0 for the default content colour. */
object d5_2 {
    @JvmStatic
    fun a(
        modifier: Modifier, shape: Shape, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float,
        border: BorderStroke?, content: s1.b_2, composer: r_2, changed: Int, defaults: Int,
    ) = composer.compose {
        val background = Color(color.toULong())
        Surface(
            modifier = modifier, shape = shape, color = background,
            contentColor = if (contentColor == 0L) contentColorFor(background) else Color(contentColor.toULong()),
            tonalElevation = tonalElevation.dp, shadowElevation = shadowElevation.dp, border = border, content = content.content(),
        )
    }
}
