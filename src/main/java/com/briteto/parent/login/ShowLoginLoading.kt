/*
 * Shows the CommonLoadView overlay with the fragment's localized logging-in message.
 */
package com.briteto.parent.login

import app.util.getString2
import com.briteto.parent.R
import com.drabelia.mkbase.view.CommonLoadView

fun showLoginLoading(fragment: MainLoginFragment) {
    CommonLoadView.show(fragment.getString2(R.string.login_logging_in))
}
