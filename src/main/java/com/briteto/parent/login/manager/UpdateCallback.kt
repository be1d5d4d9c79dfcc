package com.briteto.parent.login.manager

/**
 * Result of a settings or strategy update. The managers report through onSuccess and onError or
 * onFailure; each implementer overrides the name it was written with, so every failure name hands
 * on to the next until one is overridden (onError, onFailure, onFailed, onFail).
 */
interface UpdateCallback {
    fun onSuccess() = onSucceeded()

    fun onSucceeded() {}

    fun onError(code: Int, message: String) = onFailure(code, message)

    fun onFailure(code: Int, message: String) = onFailed(code, message)

    fun onFailed(code: Int, message: String) = onFail(code, message)

    fun onFail(code: Int, message: String) {}
}
