package n2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/** Foundation's Image (c: painter with colour filter, d: bitmap, b: painter with content scale) and snap fling (G). */
object c_2 {
    @JvmStatic
    fun c(painter: Painter, contentDescription: String?, modifier: Modifier, colorFilter: ColorFilter?, composer: k1.r_2,
          changed: Int, mask: Int) = k1.r_2.call(composer) { Image(painter, contentDescription, modifier, colorFilter = colorFilter) }

    @JvmStatic
    fun d(bitmap: ImageBitmap, contentDescription: String?, modifier: Modifier, composer: k1.r_2, changed: Int, mask: Int) =
        k1.r_2.call(composer) { Image(bitmap, contentDescription, modifier, contentScale = ContentScale.Crop) }

    @JvmStatic
    fun b(painter: Painter, contentDescription: String?, modifier: Modifier, alignment: Any?, contentScale: ContentScale,
          alpha: Float, colorFilter: ColorFilter?, composer: k1.r_2, changed: Int, mask: Int) =
        k1.r_2.call(composer) { Image(painter, contentDescription, modifier, contentScale = contentScale) }

    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    fun G(state: LazyListState, composer: k1.r_2): FlingBehavior = k1.r_2.call(composer) { rememberSnapFlingBehavior(state) }
}
