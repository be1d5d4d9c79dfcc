/*
 * Third identical variant that shows the CommonLoadView overlay with the logging-in message.
 */
package com.briteto.parent.login

import app.util.getString2
import com.briteto.parent.R
import com.drabelia.mkbase.view.CommonLoadView

fun showLoginLoadingThird(fragment: MainLoginFragment) {
    CommonLoadView.show(fragment.getString2(R.string.login_logging_in))
}
