/*
 * Swaps the loading view for the phone-binding dialog, whose listener keeps the OAuth data and
 * fragment so a submit can log in again.
 */
package com.briteto.parent.login

import com.briteto.parent.login.model.LoginWXinOauthModel
import com.briteto.parent.login.view.BindPhoneView
import com.drabelia.mkbase.view.CommonLoadView

fun showBindPhone(fragment: MainLoginFragment, wxResponseData: LoginWXinOauthModel) {
    CommonLoadView.dismissAll()
    BindPhoneView.show(MainLoginFragment.getActivity(fragment), BindPhoneResultListener(wxResponseData, fragment))
}
