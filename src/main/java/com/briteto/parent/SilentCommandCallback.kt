/*
 * Discards both the success data and the failure code of a command; nothing is reported.
 */
package com.briteto.parent

import com.briteto.parent.command.mainhub.CommandCallback

class SilentCommandCallback : CommandCallback {
    override fun onResult(data: String) {
    }

    override fun onResultCode(code: Int, message: String) {
    }
}
