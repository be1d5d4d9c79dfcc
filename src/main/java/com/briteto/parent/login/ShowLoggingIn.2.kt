package com.briteto.parent.login

import app.util.getResString
import com.briteto.parent.R
import com.drabelia.mkbase.utils.ToastUtils

/**
 * This only shows a toast; it opens no loading view and changes no login state.
 */
internal fun showLoggingIn(fragment: OverseasLoginFragment) {
    ToastUtils.show(fragment.getResString(R.string.login_logging_in))
}
