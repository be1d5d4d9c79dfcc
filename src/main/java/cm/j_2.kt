package cm

/** The decompiled kotlin Pair: [b] the first value, [c] the second. */
class j_2<A, B>(@JvmField val b: A, @JvmField val c: B)
