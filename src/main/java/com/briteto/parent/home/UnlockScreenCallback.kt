/*
 * Shows the result of an unlock-screen update as a toast that joins the unlock label with the
 * success or failure word.
 */
package com.briteto.parent.home

import app.util.getString2
import com.briteto.parent.R
import com.briteto.parent.login.manager.UpdateCallback
import com.drabelia.mkbase.utils.ToastUtils

class UnlockScreenCallback(val fragment: HomeFragment) : UpdateCallback {
    override fun onSucceeded() {
        ToastUtils.show(
            fragment.getString2(R.string.home_unlock_screen) + fragment.getString2(
                R.string.word_successful
            )
        )
    }

    /**
     * The failure toast puts the code in parentheses before the message, so code 5 with "busy"
     * ends in "：(5)busy".
     */
    override fun onFailed(errorCode: Int, message: String) {
        ToastUtils.show(
            fragment.getString2(R.string.home_unlock_screen) + fragment.getString2(
                R.string.word_failed
            ) + "：(" + errorCode + ")" + message
        )
    }
}
