/*
 * Shows a toast for the outcome of sending a command; onSuccess ignores the returned data, and
 * onFailure appends the message after a full-width colon.
 */
package com.briteto.parent.home

import com.briteto.parent.R
import com.briteto.parent.command.mainhub.CommandCallback
import com.drabelia.mkbase.utils.ToastUtil
import ext.AppResources

class CommandSendCallback(private val fragment: HomeFragment) : CommandCallback {
    override fun onResult(data: String) {
        ToastUtil.show(AppResources.getString(fragment,
                R.string.home_check_command_send_successs))
    }

    /**
     * Unlike the lock-screen callbacks, this never shows the failure code.
     */
    override fun onResultCode(code: Int, message: String) {
        ToastUtil.show(AppResources.getString(fragment,
                R.string.home_check_command_send_fail) + "：" + message)

    }
}
