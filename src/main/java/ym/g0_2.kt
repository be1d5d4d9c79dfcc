package ym

/** The decompiled name of kotlinx.coroutines' CoroutineScope. */
typealias g0_2 = kotlinx.coroutines.CoroutineScope
