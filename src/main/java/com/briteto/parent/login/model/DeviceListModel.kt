/*
 * Describes one device in a device list: its user, hardware model, card and licence details, and
 * whether authorization is complete.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class DeviceListModel {
    @SerializedName("DeviceUserId") var deviceUserId = ""
    var DeviceUserName = ""
    var DeviceUserAvatar = ""
    @SerializedName("DeviceId") var deviceId = ""
    @SerializedName("Model") var model = ""
    @SerializedName("IsUse") var isUse = true
    @SerializedName("CardNo") var cardNo = ""
    var ExpiryTime = ""
    var Cdkey = ""
    /**
     * This starts as false, so a record where it is never set reads as not yet authorized.
     */
    @SerializedName("IsAuthComplete") var isAuthComplete = false
    @SerializedName("LicenceId") var licenceId = ""
}
