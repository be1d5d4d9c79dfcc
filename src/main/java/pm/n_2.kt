package pm

/** The decompiled name of kotlin's Function2. */
typealias n_2 = (Any?, Any?) -> Any?
