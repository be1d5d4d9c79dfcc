package g3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * Compose's TextStyle as the decompiled screens build it: color (packed, 0 = unspecified), font size, weight and
 * line height; the other slots they pass are left at TextStyle's defaults, as their masks say.
 */
class m0_2(val style: TextStyle) {
    constructor(
        color: Long, fontSize: TextUnit, fontWeight: FontWeight?, letterSpacing: Long, textAlign: Int, lineHeight: TextUnit,
        platformStyle: w_2?, defaults: Int,
    ) : this(TextStyle(color = if (color == 0L) Color.Unspecified else Color(color.toULong()), fontSize = fontSize, fontWeight = fontWeight, lineHeight = lineHeight, platformStyle = platformStyle?.style))

    companion object {
        /** TextStyle.copy with the given size, weight and line height. */
        @JvmStatic
        fun a(
            base: m0_2, color: Long, fontSize: TextUnit, fontWeight: FontWeight?, fontStyle: FontStyle?, letterSpacing: Long,
            lineHeight: TextUnit, platformStyle: w_2?, unused: Any?, defaults: Int,
        ): m0_2 = m0_2(base.style.copy(fontSize = fontSize, fontWeight = fontWeight, lineHeight = lineHeight))
    }
}

/** PlatformTextStyle without the legacy font padding. */
class w_2 {
    val style = PlatformTextStyle(includeFontPadding = false)
}
