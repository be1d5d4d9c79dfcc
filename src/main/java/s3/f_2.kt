package s3

/** The decompiled Dp: [b] is its value. */
class f_2(@JvmField val b: Float)
