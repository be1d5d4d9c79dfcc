package s1

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import k1.r_2

/** rememberComposableLambda: the compiled block (composer, changed) as composable content. */
object g_2 {
    @JvmStatic
    fun d(key: Int, block: (r_2, Int) -> Unit, composer: r_2): @Composable () -> Unit = { block(r_2(currentComposer), 0) }
}
