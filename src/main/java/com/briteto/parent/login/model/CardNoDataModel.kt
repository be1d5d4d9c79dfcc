package com.briteto.parent.login.model

class CardNoDataModel {
    var CardNo = ""
    var Cdkey = ""
    var BatchId = ""
    var BatchName = ""
    var BatchNo = ""
    var ActiveType = 1
    var TrialDays = 3
    /**
     * With the default "Parent", isActivate() returns false.
     */
    var PaymentType = "Parent"
    var Id = "Parent"
    var CreateTime = "Parent"
    var UpdateTime = "Parent"
    var CreateUserId = ""
    var UpdateUserId = ""
    var ExpiryTimestamp = 0L
    var ExpiryTime = ""
    var IsAllowUninstall = false
    var Channel = ""
    var IsUse = true

    // isActivate 是否激活的
    fun isActivate(): Boolean {
        return PaymentType == "Learning" || PaymentType == "Activate" || PaymentType == "Project"
    }
}
