/*
 * Handles a successful unbind: it shows a toast, then refreshes the device list on a background
 * coroutine.
 */
package com.briteto.parent.home

import com.briteto.parent.R
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.utils.ToastUtil
import ext.AppResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class UnbindSuccessHandler(private val fragment: HomeFragment) :
        (Response<*>) -> Unit {
    override fun invoke(response: Response<*>) {
        ToastUtil.show(AppResources.getString(fragment,
                R.string.home_unbind_successful))

        // The refresh runs on the IO dispatcher; the response body is never read, and
        // runRefreshDeviceList catches refresh errors itself.
        MainScope().launch(Dispatchers.IO) {
            runRefreshDeviceList(fragment)
        }
    }
}
