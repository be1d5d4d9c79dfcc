/*
 * Does the same as handleLoginResult: it closes loading views, toasts a failure on null, and
 * otherwise flags, stores, sends and reports the logged-in user.
 */
package com.briteto.parent.login

import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import util.getString

fun handleLoginResultRetry(infoModel: LoginUserModel?, fragment: MainLoginFragment) {
    CommonLoadView.dismissAll()
    // Returning here leaves the stored login model unchanged.
    if (infoModel == null) {
        ToastUtils.show(getString(fragment, R.string.login_failed) + "：" + getString(fragment, R.string.return_value_null))
        return
    }

    ToastUtils.show(getString(fragment, R.string.login_successful))
    // Set before setLoginUserModel and toJson so both see the logged-in state.
    infoModel.isLogin = true
    LoginMgr.getInstance().setLoginUserModel(infoModel)

    MKWebMgr.getInstance().sendLoginInfo(GsonUtil.toJson(infoModel))
    LoginMgr.getInstance().onLoginSuccess(true, "loginAction", MainLoginFragment.getActivity(fragment))
}
