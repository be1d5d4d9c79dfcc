/*
 * Shows a screen-lock strategy update as a toast. The message starts with home_lock_screen and has
 * no word_close prefix.
 */
package com.briteto.parent.home

import com.briteto.parent.R
import com.briteto.parent.login.manager.UpdateCallback
import com.drabelia.mkbase.utils.ToastUtil
import ext.AppResources

class ScreenLockCallback(
        private val fragment: HomeFragment) :
        UpdateCallback {
    /**
     * Failure adds the code in parentheses and then the message, so code 403 with "denied" gives
     * "…：(403)denied".
     */
    override fun onFailure(code: Int, message: String) {
        ToastUtil.show(AppResources.getString(
                fragment,
                R.string.home_lock_screen
        ) + AppResources.getString(fragment,
                R.string.word_failed) + "：(" + code + ")" + message)
    }

    override fun onSuccess() {
        ToastUtil.show(AppResources.getString(
                fragment,
                R.string.home_lock_screen
        ) + AppResources.getString(
                fragment,
                R.string.word_successful
        ))
    }
}
