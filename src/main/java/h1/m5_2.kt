package h1

import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * m5_2.b: material3 Text. Sizes are TextUnits (a literal 0L is unspecified); overflow 0, maxLines 0 and minLines 0
 * are the defaults, and bit 13 of [mask] marks softWrap as defaulted (true).
 */
object m5_2 {
    @JvmStatic
    fun b(text: String, modifier: Modifier?, color: Color, fontSize: Any, fontWeight: FontWeight?, fontFamily: Any?,
          letterSpacing: Long, textDecoration: Any?, textAlign: r3.k_2?, lineHeight: Any, overflow: Int, softWrap: Boolean,
          maxLines: Int, minLines: Int, style: Any?, composer: k1.r_2, changed: Int, changed1: Int, mask: Int) =
        k1.r_2.call(composer) {
            Text(text, modifier ?: Modifier, color, fontSize as? TextUnit ?: TextUnit.Unspecified, fontWeight = fontWeight,
                textAlign = textAlign?.a, lineHeight = lineHeight as? TextUnit ?: TextUnit.Unspecified,
                overflow = if (overflow == 2) TextOverflow.Ellipsis else TextOverflow.Clip,
                softWrap = mask and (1 shl 13) != 0 || softWrap, maxLines = if (maxLines > 0) maxLines else Int.MAX_VALUE,
                minLines = if (minLines > 0) minLines else 1)
        }
}
