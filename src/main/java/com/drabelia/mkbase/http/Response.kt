/*
 * Gson-mapped response envelope; its default code and message remain when the JSON lacks those
 * fields.
 */
package com.drabelia.mkbase.http

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class Response<T> {
    @SerializedName("Data")
    var data: T? = null
    @SerializedName("Code")
    var code: Int = -1000099
    @SerializedName("Message")
    var message: String = "未正常进行解析,请联系管理员"
}
