package r3

import androidx.compose.ui.text.style.TextAlign

/** The decompiled TextAlign(value): 3 is Center, anything else Start. */
class k_2(value: Int) {
    val a: TextAlign = if (value == 3) TextAlign.Center else TextAlign.Start
}
