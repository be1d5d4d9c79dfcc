package com.briteto.parent.log.uselog

import androidx.annotation.Keep

@Keep
class LogEventInfoModel {
    var currencyAmount = 0.0

    var currency = "USD"

    var transaction_id = ""

    var data = ""
}
