/*
 * Holds one payment total and turns its channel type and transaction direction into a localized
 * label. typeRemark first picks a branch by exact match on type, then takes the payment label only
 * when transactionType equals "Payment" and the receipt label for any other value.
 */
package com.briteto.parent.data.model

import app.util.getAppString
import com.briteto.parent.R

class PayTotalDataModel(var type: String, var transactionType: String, var totalAmount: Float) {
    /**
     * Matching is case-sensitive. For example, type "Alipay" with transactionType "Refund" gives
     * the Alipay receipt string, while an unknown type such as "alipay" gives "--" whatever the
     * transactionType.
     */
    fun typeRemark(): String {
        return when (type) {
            "Alipay" -> {
                if (transactionType == "Payment") {
                    getAppString(R.string.data_pay_total_alipay)
                } else {
                    getAppString(R.string.data_pay_alipay_rece)
                }
            }

            "WeiXin" -> {
                if (transactionType == "Payment") {
                    getAppString(R.string.data_pay_wechat)
                } else {
                    getAppString(R.string.data_pay_wechat_rece)
                }
            }

            "Total" -> {
                if (transactionType == "Payment") {
                    getAppString(R.string.data_pay_today_total)
                } else {
                    getAppString(R.string.data_pay_today_total_rece)
                }
            }

            "Bank" -> {
                if (transactionType == "Payment") {
                    getAppString(R.string.data_pay_back_total_pay)
                } else {
                    getAppString(R.string.data_pay_back_total_rece)
                }
            }

            "YunShanFu" -> {
                if (transactionType == "Payment") {
                    getAppString(R.string.data_pay_unionpay_pay)
                } else {
                    getAppString(R.string.data_pay_unionpay_total_rece)
                }
            }

            else -> {
                "--"
            }
        }
    }
}
