package t2

/** The obfuscated name WebCacheUtil uses for kotlin's collections: T(list) is filterNotNull. */
object t_2 {
    fun <E : Any> T(list: Iterable<E?>): List<E> = list.filterNotNull()
}
