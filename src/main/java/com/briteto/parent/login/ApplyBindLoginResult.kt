/*
 * Finishes a login after phone binding. It closes all loading overlays and clears the bind-phone
 * view. A null model gets a failure toast. Otherwise the model is marked logged in, stored in
 * LoginMgr, sent as JSON to the web layer, and LoginMgr is told the login succeeded for the
 * fragment's activity.
 */
package com.briteto.parent.login

import app.util.getString2
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.view.BindPhoneView
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView

fun applyBindLoginResult(fragment: MainLoginFragment, infoModel: LoginUserModel?) {
    CommonLoadView.dismissAll()
    // The bind view is cleared before the null check, so it closes on failure as well as success.
    BindPhoneView.clear()
    if (infoModel == null) {
        ToastUtils.show(
            "${fragment.getString2(R.string.login_failed)}：${
                fragment.getString2(
                    R.string.return_value_null
                )
            }"
        )
        return
    }

    ToastUtils.show(fragment.getString2(R.string.login_successful))
    // The flag is set before the model is stored and serialized, so LoginMgr and the JSON sent to
    // the web both carry isLogin = true.
    infoModel.isLogin = true
    LoginMgr.getInstance().loginUserModel = infoModel
    MKWebMgr.getInstance().sendToWeb(GsonUtil.toJson(infoModel))
    LoginMgr.getInstance().onLoginSuccess(
        true,
        "loginAction",
        fragment.getActivity()
    )
}
