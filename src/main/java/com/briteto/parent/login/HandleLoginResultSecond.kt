/*
 * On a login result, every loading view is dismissed first, and a null model only produces a
 * failure toast. A non-null model is flagged as logged in and stored in LoginMgr. Its JSON then
 * goes to MKWebMgr, and the fragment's host activity is handed to onLoginSuccess.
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

internal fun handleLoginResultSecond(infoModel: LoginUserModel?, fragment: OverseasLoginFragment) {
    CommonLoadView.dismissAll()
    if (infoModel == null) {
        ToastUtils.show(fragment.getResString(R.string.login_failed) + "：" + fragment.getResString(R.string.return_value_null))
        return
    }
    ToastUtils.show(fragment.getResString(R.string.login_successful))
    // 登录成功，更新 loginUserModel
    infoModel.isLogin = true
    LoginMgr.getInstance().setLoginUserModel(infoModel) // 更新数据
    // Serializing after the flag is set means the web side receives isLogin as true.
    MKWebMgr.getInstance().sendLoginData(GsonUtil.toJson(infoModel))
    LoginMgr.getInstance().onLoginSuccess(true,"loginAction", fragment.hostActivity)
}
