/*
 * Ignores every command outcome: success data and failure code and message are dropped.
 */
package com.briteto.parent

import com.briteto.parent.command.mainhub.CommandCallback

class SilentCommandCallbackFour : CommandCallback {
    override fun onResult(data: String) {
    }
    override fun onResultCode(code: Int, message: String) {
    }
}
