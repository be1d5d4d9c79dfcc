package j0

/** a_2.a: throws IllegalArgumentException(message). */
object a_2 {
    @JvmStatic
    fun a(message: String): Nothing = throw IllegalArgumentException(message)
}
