package dm

/** buildMap under its decompiled name. */
object e0_2 {
    @JvmStatic
    fun <K, V> a(builder: (MutableMap<K, V>) -> Unit): Map<K, V> = buildMap(builder)
}
