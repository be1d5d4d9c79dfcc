/*
 * Holds the card or activation record attached to a device user. isActivate classifies the record
 * by PaymentType.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class CardNoDataModel {
    @SerializedName("CardNo") var cardNo = ""
    var Cdkey = ""
    var BatchId = ""
    var BatchName = ""
    var BatchNo = ""
    var ActiveType = 1
    var TrialDays = 3
    var PaymentType = "Parent"
    @SerializedName("Id") var id = "Parent"
    @SerializedName("CreateTime") var createTime = "Parent"
    var UpdateTime = "Parent"
    var CreateUserId = ""
    var UpdateUserId = ""
    @SerializedName("ExpiryTimestamp") var expiryTimestamp = 0L
    var ExpiryTime = ""
    var IsAllowUninstall = false
    @SerializedName("Channel") var channel = ""
    @SerializedName("IsUse") var isUse = true

    // isActivate 是否激活的
    fun isActivate(): Boolean {
        // Only these three exact values count as activated, so the default "Parent" and any other
        // value return false.
        return PaymentType == "Learning" || PaymentType == "Activate" || PaymentType == "Project"
    }
}
