/*
 * Dismisses all CommonLoadView loading views and does nothing else.
 */
package com.briteto.parent.login

import com.drabelia.mkbase.view.CommonLoadView

fun hideLoading() {
    CommonLoadView.dismissAll()
}
