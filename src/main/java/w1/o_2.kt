package w1

import androidx.compose.ui.Modifier

/** o_2.a: the Modifier companion, the empty modifier. */
object o_2 {
    @JvmField
    val a: Modifier = Modifier
}
