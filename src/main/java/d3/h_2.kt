package d3

import androidx.compose.ui.semantics.Role

/** The decompiled Role(value): 2 is Switch, anything else Button. */
class h_2(value: Int) {
    val a: Role = if (value == 2) Role.Switch else Role.Button
}
