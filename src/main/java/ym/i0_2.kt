package ym

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext

/** The obfuscated names WebUrlOverrideHandler uses for kotlinx.coroutines: c() is MainScope(), y(..) launch. */
object i0_2 {
    fun c(): CoroutineScope = MainScope()

    fun y(scope: CoroutineScope, context: CoroutineContext, block: aa.z0_2, flags: Int): Job =
        scope.launch(context) { block.invoke() }

    /** launch(context) of a suspend block on the new coroutine's scope (ChildSettingsActivity's requests). */
    fun y(scope: CoroutineScope, context: CoroutineContext?, block: suspend (CoroutineScope) -> Unit, flags: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext) { block(this) }
}
