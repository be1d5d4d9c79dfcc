/*
 * Shows the result of a resume-control update as a toast that joins the resume-control label with
 * the success or failure word.
 */
package com.briteto.parent.home

import app.util.getString2
import com.briteto.parent.R
import com.briteto.parent.login.manager.UpdateCallback
import com.drabelia.mkbase.utils.ToastUtils

class ResumeControlCallback(val fragment: HomeFragment) : UpdateCallback {
    override fun onSucceeded() {
        ToastUtils.show(
            fragment.getString2(R.string.home_resume_control) + fragment.getString2(
                R.string.word_successful
            )
        )
    }

    /**
     * Failure adds the error code in parentheses before the message, so the toast shows the
     * numeric code and its text together.
     */
    override fun onFailed(errorCode: Int, message: String) {
        ToastUtils.show(
            fragment.getString2(R.string.home_resume_control) + fragment.getString2(
                R.string.word_failed
            ) + "：(" + errorCode + ")" + message
        )
    }

}
