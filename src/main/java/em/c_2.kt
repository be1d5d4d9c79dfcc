package em

/** The decompiled name of the read-only list that buildList returns. */
typealias c_2 = List<Any?>
