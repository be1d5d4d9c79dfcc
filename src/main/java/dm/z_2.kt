package dm

/** z_2.b: the empty list (initial value of the pages' list states). */
object z_2 {
    @JvmField
    val b: List<Nothing> = emptyList()
}
