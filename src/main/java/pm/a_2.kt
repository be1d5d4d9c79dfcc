package pm

/** The decompiled name of kotlin's Function0. */
typealias a_2 = () -> Any?
