/*
 * A three-state gate under one monitor: tryBegin moves LOCKED to CHECKING and records the caller,
 * complete or cancel end that check only for the same owner instance, and lock forces LOCKED from
 * any state, so a later complete from the old owner returns false.
 */
package com.briteto.parent.me.viewmodel

/**
 * Guards the start-up security check: only one check runs at a time, and only the
 * owner that began it may complete or cancel it.
 */
internal class AppStartSecurityGate {

    enum class State {
        LOCKED,
        CHECKING,
        UNLOCKED
    }

    private val stateLock = Any()

    private var state = State.LOCKED
    /**
     * Compared by identity (!==), so an equal but distinct object cannot end another owner's
     * check; null whenever no check is running.
     */
    private var checkOwner: Any? = null

    fun isUnlocked(): Boolean {
        return synchronized(stateLock) {
            state == State.UNLOCKED
        }
    }

    fun tryBegin(owner: Any): Boolean {
        return synchronized(stateLock) {
            if (state == State.LOCKED) {
                state = State.CHECKING
                checkOwner = owner
                true
            } else {
                false
            }
        }
    }

    fun complete(owner: Any, success: Boolean): Boolean {
        return synchronized(stateLock) {
            if (state != State.CHECKING || checkOwner !== owner) {
                return@synchronized false
            }

            // A failed check goes back to LOCKED so tryBegin can start a fresh one.
            state = if (success) State.UNLOCKED else State.LOCKED
            checkOwner = null
            true
        }
    }

    fun cancel(owner: Any): Boolean {
        return synchronized(stateLock) {
            if (state != State.CHECKING || checkOwner !== owner) {
                return@synchronized false
            }

            state = State.LOCKED
            checkOwner = null
            true
        }
    }

    fun lock() {
        synchronized(stateLock) {
            state = State.LOCKED
            checkOwner = null
        }
    }
}
