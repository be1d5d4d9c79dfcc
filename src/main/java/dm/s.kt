package dm

/** s.Z: the size of a collection, or 10 for another iterable (collectionSizeOrDefault). */
object s {
    @JvmStatic
    fun Z(iterable: Iterable<*>): Int = if (iterable is Collection<*>) iterable.size else 10
}
