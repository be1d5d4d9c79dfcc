package k1

/** Compose's MutableState as the decompiled screens type it; its value is read through [m2_2]. */
interface z0_2
