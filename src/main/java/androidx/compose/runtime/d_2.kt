package androidx.compose.runtime

import k1.r_2
import kotlinx.coroutines.CoroutineScope

/** Compose runtime state factories under their decompiled names (h mutableStateOf, e mutableIntStateOf, c derivedStateOf, j produceState). */
object d_2 {
    @JvmStatic
    fun h(value: Any?): k1.m2_2 = k1.m2_2(value)

    @JvmStatic
    fun e(value: Int): k1.i2_2 = k1.i2_2(mutableIntStateOf(value))

    @JvmStatic
    fun c(calculation: Function0<Any?>): State<Any?> = derivedStateOf { calculation() }

    /** produceState(null, key): [producer] is a suspend block on the ProduceStateScope. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun j(key: Any?, producer: Function2<Any?, Any?, Any?>, composer: r_2, changed: Int): State<Any?> = r_2.call(composer) {
        produceState<Any?>(null, key) { (producer as suspend (CoroutineScope) -> Unit).invoke(this) }
    }
}
