/*
 * Logs in with an access token. It shows the loading overlay on the main thread and posts a signed
 * request built from device details and a timestamp. The response data goes to applyLoginResult on
 * the main thread, and any thrown error hides the overlay, is logged and is toasted.
 * loginWithTokenRequest wraps the call as a coroutine block.
 */
package com.briteto.parent.login

import bootstrap.AppBootstrap
import app.util.getDisplayMessage
import app.util.getString2
import app.http.RxRequests
import com.briteto.parent.R
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.common.utils.OaidUtils
import com.briteto.parent.login.model.LoginUserModel
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.toAwait

internal suspend fun loginWithToken(fragment: MainLoginFragment, token: String) {
    try {
        withContext(Dispatchers.Main) {
            showLoginLoading(fragment)
        }

        // Captured once, so the signed value and the Timestamp field match.
        val timestamp = System.currentTimeMillis().toString()
        val model = DeviceInfo.getDeviceModel()
        val sn = DeviceInfo.getDeviceId()
        // The device id fills both middle sign arguments, and the SN field below sends the same
        // value.
        val sign = AppBootstrap.sign(model, sn, sn, timestamp)

        val infoModel = RxRequests
            .post("/api/guards/signin-sms-verify")
            .add("AccessToken", token)
            .add("Model", DeviceInfo.getDeviceModel())
            .add("Brand", DeviceInfo.getBrand())
            .add("OAID", OaidUtils.OAIDPreference)
            .add("Sign", sign)
            .add("SN", sn)
            .add("Timestamp", timestamp)
            .toAwait<Response<LoginUserModel>>()
            .await().data

        withContext(Dispatchers.Main) {
            applyLoginResult(fragment, infoModel)
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
            hideLoginLoading()
        }
        LogUtils.error(fragment.logTag, "登录 Throwable = ${e.stackTraceToString()}")
        ToastUtils.show("${fragment.getString2(R.string.login_failed)}：${e.getDisplayMessage()}")
    }
}

/** The block MainLoginFragment.loginWithToken launches. */
internal fun loginWithTokenRequest(token: String, fragment: MainLoginFragment): suspend CoroutineScope.() -> Unit =
    { loginWithToken(fragment, token) }
