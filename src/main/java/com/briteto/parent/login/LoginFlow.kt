/*
 * Signs a user in from MainLoginFragment by one of several login types: phone with SMS code, phone
 * with password, starting WeChat authorization, exchanging a WeChat code for account data, or
 * WeChat sign-in with phone and captcha. Each request-sending branch checks or parses its input,
 * runs a prepare hook on the main thread, ensures the OAID, and posts form fields plus device
 * fields. It then awaits a Response and hands its data to a success hook on the main thread. One
 * catch around the whole switch turns any throwable into a failure hook, a log line and a toast.
 * loginRequest wraps loginFlow as a coroutine block so the fragment can launch it.
 */
package com.briteto.parent.login

import com.briteto.parent.AppApplication
import com.briteto.parent.R
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.common.utils.OaidUtils
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.model.LoginWXinOauthModel
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.PhoneUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import app.http.RxRequests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.toAwait
import app.util.getDisplayMessage
import app.util.getString2

/**
 * loginType picks the branch: 0 SMS code, 1 password, 2 start WeChat auth, 3 WeChat code exchange,
 * 4 WeChat sign-in with captcha. Any other value matches no branch and returns without doing
 * anything. info is read only by types 3 and 4, as JSON.
 */
suspend fun MainLoginFragment.loginFlow(loginType: Int, info: String) {
    val binding = this.viewBinding
    try {
        when (loginType) {
            0 -> {
                val phone = binding.inPhone.text
                val smsCode = binding.inSmsCode.text
                // A failed check toasts and returns before any hook runs, so neither the prepare
                // hook nor onLoginFailure sees it.
                if (!PhoneUtils.isMobileNumber(phone)) {
                    ToastUtils.show(getString2(R.string.login_tip_phonne_number_avild))
                    return
                }
                if (smsCode.isEmpty()) {
                    ToastUtils.show(getString2(R.string.login_tip_smscode_avild))
                    return
                }
                // withContext(Dispatchers.Main) puts the UI hook on the main thread whatever
                // dispatcher the caller uses, and suspends until the hook finishes before the
                // request starts.
                withContext(Dispatchers.Main) {
                    prepareSmsLogin()
                }

                // OaidUtils.OAIDPreference is read when the request is built, so the fetch must come first.
                // If it fails, the request is still sent with whatever OAID is held.
                ensureOaid()
                val req = RxRequests.post("/api/guards/signin-sms-new")
                    .add("UserName", phone)
                    .add("MpCode", "SXB")
                    .add("Captcha", smsCode)
                    .add("Model", DeviceInfo.getDeviceModel())
                    .add("Brand", DeviceInfo.getBrand())
                    .add("OAID", OaidUtils.OAIDPreference)
                    .add("SN", DeviceInfo.getDeviceId())
                // await suspends until the reply is parsed; a network or parse error throws into
                // the catch below instead of reaching onSmsLoginSuccess.
                val res: Response<LoginUserModel> = req.toAwait<Response<LoginUserModel>>().await()
                val m = res.data
                withContext(Dispatchers.Main) {
                    onSmsLoginSuccess(m)
                }
            }

            // Same sequence as type 0, but it checks the password field and posts to the password
            // sign-in endpoint.
            1 -> {
                val phone = binding.inPhone.text
                val password = binding.inPwd.text
                if (!PhoneUtils.isMobileNumber(phone)) {
                    ToastUtils.show(getString2(R.string.login_tip_phonne_number_avild))
                    return
                }
                if (password.isEmpty()) {
                    ToastUtils.show(getString2(R.string.login_please_input_password))
                    return
                }
                withContext(Dispatchers.Main) {
                    preparePasswordLogin()
                }

                ensureOaid()
                val req = RxRequests.post("/api/guards/signin")
                    .add("UserName", phone)
                    .add("MpCode", "SXB")
                    .add("Password", password)
                    .add("Model", DeviceInfo.getDeviceModel())
                    .add("Brand", DeviceInfo.getBrand())
                    .add("OAID", OaidUtils.OAIDPreference)
                    .add("SN", DeviceInfo.getDeviceId())
                val res: Response<LoginUserModel> = req.toAwait<Response<LoginUserModel>>().await()
                val m = res.data
                withContext(Dispatchers.Main) {
                    onPasswordLoginSuccess(m)
                }
            }

            2 -> {
                // No request is awaited here, so this branch calls no success hook. wxHelper is
                // started before sendReq, and the reply comes back later outside this call.
                wxHelper.start(this)
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "parentapp2023yqjc"

                val wxApi = AppApplication.accessor.wxApi
                // A missing WeChat API or a refused sendReq only shows the install hint;
                // onLoginFailure is not called.
                if (wxApi == null || !wxApi.sendReq(req)) {
                    ToastUtils.show(getString2(R.string.login_check_wechat_install))
                }
            }

            4 -> {
                withContext(Dispatchers.Main) {
                    prepareCaptchaLogin()
                }

                // Missing keys become empty strings and are still sent. For example, info
                // {"OpenId":"a"} posts UnionId, UserInfoJson, PhoneNumber and Captcha all as "".
                val infoMap = GsonUtil.jsonToMap(info)
                val openId = infoMap["OpenId"] ?: ""
                val unionId = infoMap["UnionId"] ?: ""
                val userInfoJson = infoMap["UserInfoJson"] ?: ""
                val phoneNumber = infoMap["PhoneNumber"] ?: ""
                val captcha = infoMap["Captcha"] ?: ""

                ensureOaid()
                val req = RxRequests.post("/api/guards/app-wechat-signin")
                    .add("OpenId", openId)
                    .add("UnionId", unionId)
                    .add("UserInfoJson", userInfoJson)
                    .add("PhoneNumber", phoneNumber)
                    .add("Captcha", captcha)
                    .add("Model", DeviceInfo.getDeviceModel())
                    .add("Brand", DeviceInfo.getBrand())
                    .add("OAID", OaidUtils.OAIDPreference)
                    .add("SN", DeviceInfo.getDeviceId())
                val res: Response<LoginUserModel> = req.toAwait<Response<LoginUserModel>>().await()
                val m = res.data
                withContext(Dispatchers.Main) {
                    onCaptchaWxLoginSuccess(m)
                }
            }

            3 -> {
                withContext(Dispatchers.Main) {
                    prepareWxInfoLogin()
                }

                val infoMap = GsonUtil.jsonToMap(info)
                // A missing "code" key sends an empty code to the oauth endpoint rather than
                // stopping early.
                val code = infoMap["code"] ?: ""
                val wxRes =
                    RxRequests.get("/api/guards/wx-platform-oauth")
                        .add("code", code)
                        .toAwait<Response<LoginWXinOauthModel>>()
                        .await()
                        .data
                // Neither of the two early exits below calls onLoginFailure. A null result or
                // empty unionId runs onWxUnionIdMissing and a toast. A present unionId with an
                // empty phoneNumber hands wxRes to onWxPhoneMissing and sends no sign-in.
                if (wxRes == null || wxRes.unionId.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        onWxUnionIdMissing()
                    }
                    ToastUtils.show(
                        getString2(R.string.login_failed) +
                                "：" + getString2(R.string.login_wx_unionid_value_null)
                    )
                    return
                }

                if (wxRes.phoneNumber.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        onWxPhoneMissing(wxRes)
                    }
                    return
                }

                ensureOaid()
                // This posts to the same endpoint as type 4, built from the oauth result, with no
                // Captcha field.
                val req = RxRequests.post("/api/guards/app-wechat-signin")
                    .add("OpenId", wxRes.openId)
                    .add("UnionId", wxRes.unionId)
                    .add("UserInfoJson", wxRes.userInfoJson)
                    .add("PhoneNumber", wxRes.phoneNumber)
                    .add("Model", DeviceInfo.getDeviceModel())
                    .add("Brand", DeviceInfo.getBrand())
                    .add("OAID", OaidUtils.OAIDPreference)
                    .add("SN", DeviceInfo.getDeviceId())
                val res: Response<LoginUserModel> = req.toAwait<Response<LoginUserModel>>().await()
                val m = res.data
                withContext(Dispatchers.Main) {
                    onWxLoginSuccess(m)
                }
            }
        }
    } catch (throwable: Throwable) {
        // This catch covers parsing, every await and the hooks inside the try. The failure hook
        // runs first on the main thread, then the full stack trace is logged, then a toast shows
        // the display message.
        withContext(Dispatchers.Main) {
            onLoginFailure()
        }
        LogUtils.error(
            TAG,
            "登录 Throwable = ${throwable.stackTraceToString()}"
        )
        ToastUtils.show(
            getString2(R.string.login_failed) +
                    "：${getDisplayMessage(throwable)}"
        )
    }
}

/** The block MainLoginFragment.login launches: the sign-in of [loginType] with [info]. */
internal fun loginRequest(loginType: Int, fragment: MainLoginFragment, info: String): suspend CoroutineScope.() -> Unit =
    { fragment.loginFlow(loginType, info) }

// Fetches the OAID when it is not known yet; a failed fetch is ignored.
private suspend fun ensureOaid() {
    // The fetch runs only while the held value is empty, so once an OAID is held, later logins
    // reuse it without fetching again.
    val oaidUtils = OaidUtils
    if (oaidUtils.OAIDPreference.isEmpty()) {
        runCatching { oaidUtils.fetchOaidSuspend(AppApplication.accessor.context) }
    }
}
