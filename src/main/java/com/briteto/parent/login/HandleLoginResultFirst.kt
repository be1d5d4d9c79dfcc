/*
 * Handles a login result by dismissing all loading views, then showing a failure toast and
 * stopping if the model is null. Otherwise it shows a success toast, marks the model logged in and
 * stores it in LoginMgr. It then sends the model's JSON to MKWebMgr and calls onLoginSuccess with
 * the fragment's host activity.
 */
package com.briteto.parent.login

import app.util.getResString
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView

internal fun handleLoginResultFirst(infoModel: LoginUserModel?, fragment: OverseasLoginFragment) {
    CommonLoadView.dismissAll()
    if (infoModel == null) {
        ToastUtils.show(fragment.getResString(R.string.login_failed) + "：" + fragment.getResString(R.string.return_value_null))
        return
    }
    ToastUtils.show(fragment.getResString(R.string.login_successful))
    // 登录成功，更新 loginUserModel
    infoModel.isLogin = true
    LoginMgr.getInstance().setLoginUserModel(infoModel) // 更新数据
    // isLogin is set to true before serialization, so the JSON sent carries the logged-in flag.
    MKWebMgr.getInstance().sendLoginData(GsonUtil.toJson(infoModel))
    LoginMgr.getInstance().onLoginSuccess(true, "loginAction", fragment.hostActivity)
}
