package pm

/** The decompiled name of kotlin's Function1. */
typealias k_2 = (Any?) -> Any?
