package com.briteto.parent.login.model

//微信登录model
class LoginWXinOauthModel {
    /**
     * All properties are val, so Kotlin code cannot reassign them after construction.
     */
    val OpenId: String = "";
    val UnionId: String = "";
    val UserInfoJson: String = "";
    val PhoneNumber: String = "";
}
