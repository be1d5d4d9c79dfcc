package v9

/** One permission row: [a] its title (string id), [b] granted, [c] where a tap leads, [d] the permission's key. */
class b_2(@JvmField val a: Int, @JvmField val b: Boolean, @JvmField val c: a_2, @JvmField val d: String)
