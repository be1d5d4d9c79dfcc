package of

/** b_2.q: lazy(initializer). */
object b_2 {
    @JvmStatic
    fun q(initializer: Function0<Any?>): Lazy<Any?> = lazy(initializer)
}
