package kotlinx.coroutines

/** The obfuscated name AppApplication and MainLoginFragment use for the dispatchers: b is Dispatchers.IO. */
object q0_2 {
    fun b(): CoroutineDispatcher = Dispatchers.IO
}
