package androidx.compose.foundation

import androidx.compose.ui.Modifier

/** c_2.c: Modifier.clickable(enabled, onClick); bit 0 of [mask] marks enabled as defaulted (true). */
object c_2 {
    @JvmStatic
    fun c(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: Function0<Any?>, mask: Int): Modifier =
        modifier.clickable(enabled = mask and 1 != 0 || enabled, onClickLabel = onClickLabel) { onClick() }
}
