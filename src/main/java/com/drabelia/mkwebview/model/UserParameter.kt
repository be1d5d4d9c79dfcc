package com.drabelia.mkwebview.model

import com.drabelia.mkwebview.CallbackHolder

/**
 * Fills the user placeholders of an H5 url from the host's CallbackHolder.callback (registered by the app at
 * start). Placeholders without a value, or every one when no host is registered, stay as they are.
 */
fun String.replaceUserParameter(): String {
    val host = runCatching { CallbackHolder.callback }.getOrNull() ?: return this
    val values = mapOf(
        "language" to host.getVersionName(),
        "token" to host.getAppId(),
        "userid" to host.getPackageName(),
        "date" to host.getToken(),
        "childrenUserId" to host.getDeviceId(),
        "username" to host.getUserId(),
        "realname" to host.getUserId(),
        "regionCode" to host.getRegionCode(),
        "vipType" to host.getAppKey(),
        "expiryTimestamp" to host.getTimestamp().toString()
    )
    var url = this
    for ((name, value) in values) {
        url = url.replace("\${$name}", value)
    }
    return url
}

@JvmName("replaceUserParameterOf")
fun replaceUserParameter(url: String): String = url.replaceUserParameter()
