/*
 * Helpers for launching coroutines. launchWithCatch runs a block with start, error and finally
 * hooks and keeps any throwable inside the coroutine, and contextScope picks a scope from a
 * Context.
 */
package com.drabelia.mkbase.ext

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 创建协程 自动捕获异常，避免协程取消异常不catch导致应用崩溃
 *
 * @param block 执行代码block
 * @param onError 错误回调
 * @param onStart 协程启动前回调
 * @param onFinally 协程结束回调
 */
inline fun CoroutineScope.launchWithCatch(
    crossinline block: suspend CoroutineScope.() -> Unit,
    noinline onError: ((Throwable) -> Unit)? = null,
    noinline onStart: (() -> Unit)? = null,
    noinline onFinally: (() -> Unit)? = null
): Job = launch {
    try {
        onStart?.invoke()
        block()
    } catch (e: Throwable) {
        // When the coroutine is no longer active, as after cancellation, the error is only printed
        // and onError is skipped.
        if (onError == null || !isActive) {
            e.printStackTrace()
        } else {
            // A throwable from onError itself is caught too, so it never escapes the launched
            // coroutine.
            try {
                onError(e)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    } finally {
        // Runs after success, failure or cancellation alike.
        onFinally?.invoke()
    }
}


/**
 * Activities and lifecycle services get their lifecycle-bound scope; any other Context gets a new
 * scope that the caller must cancel.
 */
fun Context.contextScope(): CoroutineScope {
    (this as? AppCompatActivity)?.let {
        return it.lifecycleScope
    }
    (this as? LifecycleService)?.let {
        return it.lifecycleScope
    }
    // SupervisorJob keeps one failed child from cancelling its siblings.
    return CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
}
