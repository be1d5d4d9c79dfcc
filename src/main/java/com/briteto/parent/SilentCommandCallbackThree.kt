/*
 * Drops both command results; callers get no feedback on success or failure.
 */
package com.briteto.parent

import com.briteto.parent.command.mainhub.CommandCallback

class SilentCommandCallbackThree : CommandCallback {
    override fun onResult(data: String) {}
    override fun onResultCode(code: Int, message: String) {}
}
