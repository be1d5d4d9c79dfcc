/*
 * Keeps process-wide allowed and blocked URL sets that any thread can query or change, and builds
 * the HTTP client handed to RxHttp. Both sets are bounded by clearing them completely rather than
 * evicting single entries.
 */
package com.drabelia.mkbase.http

import android.util.Log
import interceptor.RetryInterceptor
import okhttp3.OkHttpClient
import rxhttp.c_2
import ssl.SslUtils
import java.util.concurrent.CopyOnWriteArraySet

object RxHttpManager {
    private val trustedUrls = CopyOnWriteArraySet<String>()
    private val allowedUrls = CopyOnWriteArraySet<String>()
    private val blockedUrls = CopyOnWriteArraySet<String>()

    @JvmStatic
    fun isAllowed(url: String): Boolean {
        return allowedUrls.contains(url)
    }

    @JvmStatic
    fun isBlocked(url: String): Boolean {
        return blockedUrls.contains(url)
    }
    
    @JvmStatic
    fun setAllowed(isAdd: Boolean, url: String) {
        if (isAdd) {
            if (allowedUrls.size > 1000)
                allowedUrls.clear()
            if (!allowedUrls.contains(url)) {
                allowedUrls.add(url)
            }
        } else {
            allowedUrls.remove(url)
        }
    }
    
    @JvmStatic
    fun setBlocked(isAdd: Boolean, url: String) {
        if (isAdd) {
            if (blockedUrls.size > 1000)
                blockedUrls.clear()
            if (!blockedUrls.contains(url)) {
                blockedUrls.add(url)
            }
        } else {
            blockedUrls.remove(url)
        }
    }
    
    /**
     * The retry interceptor is always installed; only when isOpen is true does the client also get
     * the socket factory and trust manager from SslUtils.
     */
    fun init(isOpen: Boolean) {
        val client = OkHttpClient.Builder()
            .addInterceptor(RetryInterceptor())

        if (isOpen) {
            val sslParams = SslUtils.createSslParams()
            client.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
            Log.i("RxHttpManager", "启用了不安全的网络开关 in RxHttpManager init")
        }

        // The param assembly callback leaves every request unchanged
        c_2.g(client.build()).j(false, false, 2).k { }
    }
}
