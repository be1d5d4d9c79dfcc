/*
 * Carries a bound account's id, name and phone number, with the device users linked to it, which
 * start as an empty list.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class BindInfoModel {
    // 用户ID
    @SerializedName("UserId") var userId = ""

    // 用户名
    @SerializedName("Name") var name = ""

    // 手机号
    @SerializedName("PhoneNumber") var phoneNumber = ""

    // 设备用户列表
    @SerializedName("DeviceUserList") var deviceUserList: List<BindUserModel> = emptyList()
}
