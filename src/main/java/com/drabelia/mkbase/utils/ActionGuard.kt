package com.drabelia.mkbase.utils

import android.os.SystemClock

/** Lets an action through once a second at most, per action name, so a double tap starts it once. */
object ActionGuard {
    private const val INTERVAL_MS = 1000L
    private val lastAllowed = HashMap<String, Long>()

    fun isAllowed(action: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastAllowed[action]
        if (last != null && now - last < INTERVAL_MS) return false
        lastAllowed[action] = now
        return true
    }
}
