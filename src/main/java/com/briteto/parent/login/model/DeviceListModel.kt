package com.briteto.parent.login.model

class DeviceListModel {
    var DeviceUserId = ""
    var DeviceUserName = ""
    var DeviceUserAvatar = ""
    var DeviceId = ""
    var Model = ""
    /**
     * IsUse starts true and IsAuthComplete starts false until they are set.
     */
    var IsUse = true
    var CardNo = ""
    var ExpiryTime = ""
    var Cdkey = ""
    var IsAuthComplete = false
    var LicenceId = ""
}
