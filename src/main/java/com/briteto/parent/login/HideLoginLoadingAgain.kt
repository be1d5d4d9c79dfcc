/*
 * Module-internal duplicate of hideLoginLoading that dismisses all CommonLoadView overlays.
 */
package com.briteto.parent.login

import com.drabelia.mkbase.view.CommonLoadView

internal fun hideLoginLoadingAgain() {
    CommonLoadView.dismissAll()
}
