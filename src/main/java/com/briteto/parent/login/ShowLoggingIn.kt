/*
 * Shows the logging-in text as a loading view for MainLoginFragment, closed later by dismissAll,
 * but only as a toast for OverseasLoginFragment.
 */
package com.briteto.parent.login

import app.util.getResString
import com.briteto.parent.R
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import util.getString

fun showLoggingIn(fragment: MainLoginFragment) {
    CommonLoadView.show(getString(fragment, R.string.login_logging_in))
}

internal fun showLoggingIn(fragment: OverseasLoginFragment) {
    ToastUtils.show(fragment.getResString(R.string.login_logging_in))
}
