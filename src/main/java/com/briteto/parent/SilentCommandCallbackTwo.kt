/*
 * Accepts command results and discards them, reporting neither success nor failure anywhere.
 */
package com.briteto.parent

import com.briteto.parent.command.mainhub.CommandCallback

class SilentCommandCallbackTwo : CommandCallback {
    override fun onResult(data: String) {
    }
    override fun onResultCode(code: Int, message: String) {}
}
