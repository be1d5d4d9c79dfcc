/*
 * Turns throwables into error codes and user-facing text. getErrorCode2 maps HTTP, parse, OSS
 * service and app-level exceptions to an integer, and the display and describe helpers embed that
 * code next to the localized message. getLocalizedErrorMessage picks Chinese text by exception
 * type only under a zh locale, reading string resources through getAppString and checking
 * connectivity through isNetworkAvailable.
 */
package app.util

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.alibaba.sdk.android.oss.ServiceException
import com.google.gson.JsonSyntaxException
import com.drabelia.mkbase.ext.CodeException
import com.drabelia.mkbase.ext.NetworkException
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.GsonUtil
import res.StringRes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.TimeoutException
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException

/**
 * 带错误码的描述
 */
fun Throwable.getDisplayMessage(): String {
    // Example: a 404 HttpStatusCodeException with message "Not Found" yields "(404)Not Found。"; a
    // null message prints as "null".
    return "(${getErrorCode2()})${this.localizedMessage}。"
}

/**
 * 包含异常类型、错误码和信息的错误描述
 */
fun Throwable.describeError(): String {
    // javaClass prints as "class " plus the qualified name, so output starts like "class
    // java.net.ConnectException，-1，".
    return "${this.javaClass}，${getErrorCode2()}，${this.localizedMessage}。"
}

/**
 * 根据异常类型解析出错误码
 * - 返回-1说明是未知错误。
 */
fun Throwable.getErrorCode2(): Int {
    return when (this) {
        is HttpStatusCodeException -> this.statusCode
        is ParseException -> this.errorCode.toInt()
        is ServiceException -> this.statusCode
        is CodeException -> this.errorCode
        is NetworkException -> this.errorCode
        else -> -1
    }
}

/**
 * 根据异常类型和系统语言生成的描述
 */
fun Throwable.getLocalizedErrorMessage(): String {
    // Only the language part is compared, so zh-CN and zh-TW both take this branch; other
    // languages get localizedMessage, or toString when that is null.
    if (Locale.getDefault().language == "zh") {
        // Any branch yielding null, such as a CodeException without a message, falls through to
        // the trailing toString.
        return when (this) {
            is UnknownHostException -> {
                // 没网络和网络不通两种情况：本地无网络、域名无法解析ip
                val app: Application = AppContext.getApp()
                // With no active available network, network_error is used; otherwise
                // notify_no_network is used, which covers a host name that fails to resolve while
                // the network is up.
                val unable = if (!app.isNetworkAvailable()) {
                    getAppString(StringRes.network_error)
                } else {
                    getAppString(StringRes.notify_no_network)
                }
                unable
            }
            is SocketTimeoutException, is TimeoutException -> {
                getAppString(StringRes.time_out_please_try_again_later)
            }
            is ConnectException -> {
                getAppString(StringRes.esky_service_exception)
            }
            is HttpStatusCodeException -> {
                //解析原始 Response 信息
                when (this.statusCode) {
                    // The raw body, if present, is parsed as the app's Response type for its
                    // message; with no body or no message the fixed token text is used.
                    401, 402 -> {
                        val response = this.result?.let {
                            GsonUtil.fromJson(
                                json = it,
                                clazz = Response::class.java
                            )
                        }
                        response?.message ?: "token失效"
                    }
                    404 -> "请求地址未找到"
                    416 -> "请求范围不符合要求"
                    else -> "请求异常，错误码：${this.statusCode}"
                }
            }
            is JsonSyntaxException -> {
                "数据解析失败,请稍后再试"
            }
            is ParseException -> {
                // Falls back to the error code string when the message is null.
                this.message ?: this.errorCode
            }
            is CodeException -> {
                this.message
            }
            is NetworkException -> {
                this.message
            }
            else -> {
                this.message
            }
        } ?: this.toString()
    } else {
        return (this.localizedMessage ?: this.toString())
    }
}


/**
 * 是否属于应用层返回状态码异常
 */
fun Throwable.isCodeException(): Boolean = this is CodeException

/**
 * 获取当前网络状态
 */
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager: ConnectivityManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Only checks that an active network exists and reports itself available; no host is actually
    // contacted.
    val activeInfo = connectivityManager.activeNetworkInfo
    // 没网络时 activeNetworkInfo 为 null
    return activeInfo != null && activeInfo.isAvailable
}

/** `describeError(e)`: the same text as [Throwable.describeError]. */
@JvmName("describeErrorOf")
fun describeError(throwable: Throwable): String = throwable.describeError()
