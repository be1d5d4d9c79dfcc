/*
 * Reports the result of a lock-screen update as a toast built from the fragment's strings.
 */
package com.briteto.parent.home

import app.util.getString2
import com.briteto.parent.R
import com.briteto.parent.login.manager.UpdateCallback
import com.drabelia.mkbase.utils.ToastUtils

class LockScreenCallback(val fragment: HomeFragment) : UpdateCallback {
    override fun onSucceeded() {
        ToastUtils.show(
            fragment.getString2(R.string.home_lock_screen) + fragment.getString2(
                R.string.word_successful
            )
        )
    }

    /**
     * The failure text joins the label, the failed word, a full-width colon, the code in
     * parentheses and the message, so code 3 with "timeout" ends in "：(3)timeout".
     */
    override fun onFailed(errorCode: Int, message: String) {
        ToastUtils.show(
            fragment.getString2(R.string.home_lock_screen) + fragment.getString2(
                R.string.word_failed
            ) + "：(" + errorCode + ")" + message
        )
    }

}
