/*
 * Turns an unbind error into a toast made of the failure string, a full-width colon and the
 * message ErrorUtils takes from the throwable.
 */
package com.briteto.parent.home

import com.briteto.parent.R
import com.drabelia.mkbase.utils.ToastUtil
import ext.AppResources
import ext.ErrorUtils

class UnbindFailureHandler(private val fragment: HomeFragment) :
        (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        ToastUtil.show(AppResources.getString(fragment,
                R.string.home_unbind_failed) + "：" + ErrorUtils.getMessage(e))
    }
}
