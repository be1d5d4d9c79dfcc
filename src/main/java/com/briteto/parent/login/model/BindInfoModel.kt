package com.briteto.parent.login.model

class BindInfoModel {
    // 用户ID
    var UserId = ""

    // 用户名
    var Name = ""

    // 手机号
    var PhoneNumber = ""

    // 设备用户列表
    var DeviceUserList: List<BindUserModel> = emptyList()
}
