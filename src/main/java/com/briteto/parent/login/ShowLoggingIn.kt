package com.briteto.parent.login

import com.briteto.parent.R
import com.drabelia.mkbase.view.CommonLoadView
import util.getString

fun showLoggingIn(fragment: MainLoginFragment) {
    // Stays up until a handler calls CommonLoadView.dismissAll().
    CommonLoadView.show(getString(fragment, R.string.login_logging_in))
}
