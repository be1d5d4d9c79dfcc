package ym

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** The names HealthDevicePasswordActivity uses for kotlinx.coroutines: a main scope and launch. */
object CoroutineSupport {
    @JvmStatic
    fun newScope(): CoroutineScope = MainScope()

    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext, block: suspend () -> Unit): Job =
        scope.launch(context) { block() }
}

/** Dispatchers under the name HealthDevicePasswordActivity uses: worker is Dispatchers.IO. */
object DispatcherSupport {
    @JvmStatic
    val worker: CoroutineContext = Dispatchers.IO
}
