package w1

import androidx.compose.ui.Modifier

/** Modifier's companion, the empty modifier. */
object o_2 {
    @JvmField
    val a: Modifier = Modifier
}
