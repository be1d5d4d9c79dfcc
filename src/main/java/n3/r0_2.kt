package n3

import kotlinx.coroutines.Dispatchers

/** The obfuscated name WebCacheUtil uses for Dispatchers: b() is Dispatchers.IO. */
object r0_2 {
    fun b() = Dispatchers.IO
}
