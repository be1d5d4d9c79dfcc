/*
 * Dismisses all CommonLoadView overlays, ending the login loading indicator.
 */
package com.briteto.parent.login

import com.drabelia.mkbase.view.CommonLoadView

fun hideLoginLoading() {
    CommonLoadView.dismissAll()
}
