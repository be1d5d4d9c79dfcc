package tm

/** The decompiled IntRange(first, last): a progression by 1 (the third argument is its step, always 1). */
fun h_2(first: Int, last: Int, step: Int): f_2 = f_2(first, last, 1)
