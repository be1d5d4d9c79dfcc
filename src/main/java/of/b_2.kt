package of

/** b_2.q: lazy(initializer). */
object b_2 {
    @JvmStatic
    fun q(initializer: pm.a_2): Lazy<Any?> = lazy(initializer)
}
