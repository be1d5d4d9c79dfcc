package com.drabelia.mkbase.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs a block on the IO dispatcher and hands its result to onSuccess on the main thread; a failure is
 * dropped. Called as Coroutine.async { ... }.onSuccess { ... } from the main thread.
 */
class Coroutine<T> private constructor(block: suspend CoroutineScope.() -> T) {
    companion object {
        fun <T> async(block: suspend CoroutineScope.() -> T) = Coroutine(block)
    }

    private var success: (suspend CoroutineScope.(T) -> Unit)? = null

    init {
        MainScope().launch {
            val value = runCatching { withContext(Dispatchers.IO) { block() } }
            value.onSuccess { success?.invoke(this, it) }
        }
    }

    fun onSuccess(block: suspend CoroutineScope.(T) -> Unit): Coroutine<T> {
        success = block
        return this
    }
}
