package com.briteto.parent.me.view

/**
 * Result of SetSecurityPwdView: onFail gets the server's code and message, or -1 when cancelled.
 */
interface SecurityPwdListener {
    fun onSuccess()

    fun onFail(errCode: Int, message: String)
}
