package com.drabelia.mkbase.http

import androidx.annotation.Keep

@Keep
open class Response<T> {
    var Data: T? = null
    /**
     * These defaults remain when parsing never sets the fields.
     */
    var Code: Int = -1000099
    var Message: String = "未正常进行解析,请联系管理员"
}
