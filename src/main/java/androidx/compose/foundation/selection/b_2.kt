package androidx.compose.foundation.selection

import androidx.compose.ui.Modifier

/** b_2.d: Modifier.toggleable(value, enabled, role, onValueChange); bit 1 of [mask] marks enabled as defaulted (true). */
object b_2 {
    @JvmStatic
    fun d(modifier: Modifier, value: Boolean, enabled: Boolean, role: d3.h_2, onValueChange: Function1<Any?, Any?>, mask: Int): Modifier =
        modifier.toggleable(value, enabled = mask and 2 != 0 || enabled, role = role.a) { onValueChange(it) }
}
