package t9

/** An app of the child's device that the app-item dialog shows: [a] its label, [b] its package. */
class u_2(@JvmField val a: String, @JvmField val b: String)
