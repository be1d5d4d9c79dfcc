/*
 * Module-internal copy of applyLoginResult. It dismisses all overlays and toasts a failure on a
 * null model. Otherwise it marks the model logged in, stores it in LoginMgr, sends its JSON to the
 * web layer and reports success to LoginMgr.
 */
package com.briteto.parent.login

import app.util.getString2
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView

internal fun applyLoginResultAgain(fragment: MainLoginFragment, infoModel: LoginUserModel?) {
    CommonLoadView.dismissAll()
    // A null model returns early, so LoginMgr and the web layer keep their previous state.
    if (infoModel == null) {
        ToastUtils.show("${fragment.getString2(R.string.login_failed)}：${fragment.getString2(R.string.return_value_null)}")
        return
    }

    ToastUtils.show(fragment.getString2(R.string.login_successful))
    infoModel.isLogin = true
    LoginMgr.getInstance().loginUserModel = infoModel
    MKWebMgr.getInstance().sendToWeb(GsonUtil.toJson(infoModel))
    LoginMgr.getInstance().onLoginSuccess(
        true,
        "loginAction",
        fragment.getActivity()
    )
}
