package com.drabelia.mkbase.utils

/** GsonUtil.fromJson with the class first; empty or malformed JSON gives null. */
object GsonUtils {
    @JvmStatic
    fun <T> fromJson(cls: Class<T>, json: String?): T? =
        if (json.isNullOrBlank()) null else runCatching { GsonUtil.fromJson(json, cls) }.getOrNull()
}
