package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

/** The obfuscated name AppApplication and MainLoginFragment use for the coroutine builders: d is launch. */
object h_2 {
    fun d(
        scope: CoroutineScope,
        context: CoroutineContext,
        start: CoroutineStart? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(context, start ?: CoroutineStart.DEFAULT, block)
}
