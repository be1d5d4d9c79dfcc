package k1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** c(value, name, value, name): the scope the page's log writes are launched in (arguments are only checked). */
object c1_2 {
    @JvmStatic
    fun c(tag: Any?, tagName: String, msg: Any?, msgName: String): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
