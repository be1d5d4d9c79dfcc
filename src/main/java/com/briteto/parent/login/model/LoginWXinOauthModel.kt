/*
 * Read-only values that Gson maps from capitalized keys; userInfoJson holds the user info as a raw
 * JSON string rather than a parsed object.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

//微信登录model
class LoginWXinOauthModel {
    @SerializedName("OpenId") val openId: String = "";
    @SerializedName("UnionId") val unionId: String = "";
    @SerializedName("UserInfoJson") val userInfoJson: String = "";
    @SerializedName("PhoneNumber") val phoneNumber: String = "";
}
