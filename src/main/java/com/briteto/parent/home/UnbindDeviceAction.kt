/*
 * A no-argument action that sends one device's unbind request to /api/guards/relieve-cdkey. The
 * request carries the logged-in user's token and id and the device's card number and licence id.
 * The reply is observed on the main thread and passed to UnbindSuccessHandler or
 * UnbindFailureHandler.
 */
package com.briteto.parent.home

import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.DeviceListModel
import com.drabelia.mkbase.http.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import network.ApiClient

class UnbindDeviceAction(private val device: DeviceListModel,
                         private val fragment: HomeFragment) :
        () -> Unit {
    override fun invoke() {
        // If there is no logged-in user, the token and user id fall back to empty strings and the
        // request is still sent.
        ApiClient.request("/api/guards/relieve-cdkey")
                .l("token",
                        LoginMgr.getInstance().loginUser?.token ?: "")
                .C("GuardUserId", LoginMgr.getInstance().loginUser?.userId ?: "")
                .C("CardNo", device.cardNo)
                .C("LicenceId", device.licenceId)
                .h(Response::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    UnbindSuccessHandler(fragment).invoke(it)
                }, {
                    UnbindFailureHandler(fragment).invoke(it)
                })
                .isDisposed
    }
}
