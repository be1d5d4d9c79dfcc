package kotlinx.coroutines

/** The obfuscated name AppApplication and MainLoginFragment use for a scope: b is MainScope(). */
object g0_2 {
    fun b(): CoroutineScope = MainScope()
}
