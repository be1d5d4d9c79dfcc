/*
 * Turns command-send callbacks into toasts on the home fragment. onResult shows a fixed success
 * string and ignores the data, and onResultCode shows the failure string plus the message and
 * ignores the code.
 */
package com.briteto.parent.home

import app.util.getString2
import com.briteto.parent.R
import com.briteto.parent.command.mainhub.CommandCallback
import com.drabelia.mkbase.utils.ToastUtils

class HomeCommandSendListener(val fragment: HomeFragment) : CommandCallback {
    override fun onResult(data: String) {
        ToastUtils.show(fragment.getString2(R.string.home_check_command_send_successs))
    }

    override fun onResultCode(code: Int, message: String) {
        ToastUtils.show(fragment.getString2(R.string.home_check_command_send_fail) + "：" + message)
    }
}
