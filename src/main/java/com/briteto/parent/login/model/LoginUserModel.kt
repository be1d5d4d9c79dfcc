package com.briteto.parent.login.model

class LoginUserModel {
    var NewUser: Boolean = false;
    var isLogin: Boolean = false;
    var UserId: String = "";
    var Token: String = "";
    var OAID: String = "";

    /**
     * The isLogin flag alone is not enough: an empty UserId or Token also means not logged in.
     */
    fun isLoginUser(): Boolean {
        return isLogin && UserId.isNotEmpty() && Token.isNotEmpty();
    }
}
