package ym

import kotlinx.coroutines.Dispatchers

/** The obfuscated name WebUrlOverrideHandler uses for Dispatchers: b is Dispatchers.IO. */
object s0_2 {
    val b = Dispatchers.IO
}
