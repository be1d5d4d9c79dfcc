/*
 * Gson-mapped record of one VIP content purchase; keys absent from the JSON keep the defaults set
 * here, such as a count of 1.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class VipInfoModel {

    @SerializedName("Id") var id: String = ""
    var ContentType: String = ""
    var ContentName: String = ""
    @SerializedName("ContentId") var contentId: String = ""
    var ContentNumber: Int = 1
    var PaymentChannel: String = "Pay"
    @SerializedName("Currency") var currency: String = "¥"
    @SerializedName("CurrencyAmount") var currencyAmount: Int = 40

}
