package ym

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** The obfuscated names WebUrlOverrideHandler uses for kotlinx.coroutines: c() is MainScope(), y(..) launch. */
object i0_2 {
    fun c(): CoroutineScope = MainScope()

    fun y(scope: CoroutineScope, context: CoroutineContext, block: aa.z0_2, flags: Int): Job =
        scope.launch(context) { block.invoke() }
}
