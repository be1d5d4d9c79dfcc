/*
 * Holds a session's user id, token and OAID plus flags; isLoginUser treats the session as logged
 * in only when isLogin is set and both userId and token are non-empty.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class LoginUserModel {
    var NewUser: Boolean = false;
    var isLogin: Boolean = false;
    @SerializedName("UserId") var userId: String = "";
    @SerializedName("Token") var token: String = "";
    @SerializedName("OAID") var oaid: String = "";

    fun isLoginUser(): Boolean {
        return isLogin && userId.isNotEmpty() && token.isNotEmpty();
    }
}
