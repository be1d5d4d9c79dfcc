/*
 * Shows the outcome of the update-version command as a toast. Success ignores the returned data;
 * failure shows the message after a full-width colon but leaves out the code.
 */
package com.briteto.parent.home

import com.briteto.parent.R
import com.briteto.parent.command.mainhub.CommandCallback
import com.drabelia.mkbase.utils.ToastUtil
import ext.AppResources

class UpdateVersionCallback(private val fragment: HomeFragment) : CommandCallback {
    override fun onResult(data: String) {
        ToastUtil.show(AppResources.getString(fragment,
                R.string.home_banner_child_new_version_send_success))
    }

    override fun onResultCode(code: Int, message: String) {
        ToastUtil.show(AppResources.getString(fragment,
                R.string.home_banner_child_new_version_send_failed) + "：" + message)

    }
}
