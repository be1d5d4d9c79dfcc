package u1

/** p_2.h: string concatenation. */
object p_2 {
    @JvmStatic
    fun h(a: String, b: String): String = a + b
}
