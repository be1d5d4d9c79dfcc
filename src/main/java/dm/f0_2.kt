package dm

/** The decompiled name of kotlin's IntIterator. */
typealias f0_2 = kotlin.collections.IntIterator
