package com.briteto.parent.login.model

class VipInfoModel {

    var Id: String = ""
    var ContentType: String = ""
    var ContentName: String = ""
    var ContentId: String = ""
    var ContentNumber: Int = 1
    var PaymentChannel: String = "Pay"
    var Currency: String = "¥"
    var CurrencyAmount: Int = 40

}
