package s1

import androidx.compose.runtime.Composable

/**
 * The decompiled ComposableLambdaImpl: a composable block held as an object. [block] takes (composer, changed), or
 * (scope, composer, changed) for content with a receiver scope; [content] is it as a composable lambda.
 */
class b_2(private val block: Any, private val tracked: Boolean, private val key: Int) {
    @Suppress("UNCHECKED_CAST")
    fun invoke(scope: Any?, composer: k1.r_2, changed: Int) {
        composer.flush()
        if (block is Function3<*, *, *, *>) (block as (Any?, Any?, Any?) -> Any?)(scope, composer, changed)
        else (block as Function2<Any?, Any?, Any?>)(composer, changed)
    }

    fun content(): @Composable () -> Unit = { invoke(null, k1.r_2.current, 0) }
}
