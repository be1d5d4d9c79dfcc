package d2

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

/** ColorFilter.tint(color) (blend mode 5, SrcIn). */
fun m(color: Color, blendMode: Int): ColorFilter = ColorFilter.tint(color, BlendMode.SrcIn)
