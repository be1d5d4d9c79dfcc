/*
 * Turns a phone-binding submission into a login request: the phone number and SMS code are merged
 * with the OAuth ids from wxResponseData, serialized to JSON and passed to the fragment's login
 * with mode 4; failures become a toast.
 */
package com.briteto.parent.login

import com.briteto.parent.R
import com.briteto.parent.login.model.LoginWXinOauthModel
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import util.getString
import listener.BindPhoneListener

class BindPhoneResultListener(
    private val wxResponseData: LoginWXinOauthModel,
    private val fragment: MainLoginFragment
) : BindPhoneListener {
    override fun onSubmit(PhoneNumber: String, SmsCode: String) {
        val bindRequestParameter = mapOf(
            "OpenId" to wxResponseData.openId,
            "UnionId" to wxResponseData.unionId,
            "UserInfoJson" to wxResponseData.userInfoJson,
            "PhoneNumber" to PhoneNumber,
            "Captcha" to SmsCode
        )
        fragment.login(4, GsonUtil.toJson(bindRequestParameter))
    }

    override fun onFail(i: Int, message: String) {
        // The toast shows the bind-failed text, then the error code in parentheses, then the
        // message.
        ToastUtils.show(getString(fragment, R.string.login_bind_failed) + "：($i)$message")
    }
}
