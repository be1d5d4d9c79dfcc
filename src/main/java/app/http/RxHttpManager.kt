/*
 * Keeps two URL sets, filled through setCachedUrl and setSkippedUrl and read by
 * LoggingInterceptor.log, and builds the OkHttpClient that init hands to c. The sets are
 * CopyOnWriteArraySet, so concurrent reads from request threads and writes during request setup
 * need no external locking. Each set is bounded by clearing it wholesale rather than evicting
 * single entries.
 */
package app.http

import android.util.Log
import java.util.concurrent.CopyOnWriteArraySet
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient
import requests.RequestResult
import rxhttp.c
import ssl.SslUtils

/**
 * RxHttpManager - RxHttp 网络框架初始化与请求地址记录。
 *
 * [init] 注册日志拦截器（[LoggingInterceptor]），
 * 并根据开关决定是否启用不校验证书的"不安全网络"配置。
 */
object RxHttpManager {
    @JvmField
    val urlSet = CopyOnWriteArraySet<String>()
    @JvmField
    val cachedUrls = CopyOnWriteArraySet<String>()
    @JvmField
    val skippedUrls = CopyOnWriteArraySet<String>()

    @JvmStatic
    fun isCachedUrl(url: String): Boolean {
        return cachedUrls.contains(url)
    }

    @JvmStatic
    fun isSkippedUrl(url: String): Boolean {
        return skippedUrls.contains(url)
    }

    /**
     * Adding checks the size first: once the set holds over 1000 URLs (for example 1001), it is
     * emptied entirely before the new URL is added, leaving 1 entry. Passing isCache false removes
     * the URL.
     */
    @JvmStatic
    fun setCachedUrl(isCache: Boolean, url: String) {
        if (isCache) {
            val urls = cachedUrls
            if(urls.size>1000)
                urls.clear()
            if (urls.contains(url).not())
                urls.add(url)
        }
        else
            cachedUrls.remove(url)
    }

    /**
     * Uses the same bound and clearing rule as setCachedUrl, applied to skippedUrls.
     */
    @JvmStatic
    fun setSkippedUrl(isSkip: Boolean, url: String) {
        if (isSkip){
            val urls = skippedUrls
            if(urls.size>1000)
                urls.clear()
            if (urls.contains(url).not())
                urls.add(url)

        }
        else
            skippedUrls.remove(url)
    }

    /**
     * Builds the client with LoggingInterceptor. When isNotSafetNetwork is true, it also installs
     * the SslUtils socket factory and trust manager and routes hostname checks to verifyHostname.
     */
    fun init(isNotSafetNetwork: Boolean) {
        var loggingInterceptor = LoggingInterceptor();
        var builder : OkHttpClient.Builder = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
        if (isNotSafetNetwork) {
            val ssl = SslUtils.createSslParams()
            builder.sslSocketFactory(ssl.sSLSocketFactory, ssl.trustManager)
            Log.i("RxHttpManager", "启用了不安全的网络开关 in RxHttpManager init")
            // 仅在不安全网络模式下跳过主机名校验
            builder
                .hostnameVerifier(
                    { hostname, session ->
                        verifyHostname(hostname, session)
                    }
                )
        }
        c.g(
                builder
                    .build()
            )
            .j(false, false, 2)
            .k {
                ignoreResult(it)
            }

    }

    private fun verifyHostname(
        hostname: String?,
        session: SSLSession?
    ): Boolean {
        return true
    }

    /**
     * Result callback passed in init; it does nothing with the result.
     */
    private fun ignoreResult(it: RequestResult?) {
        // 回调不做额外处理
    }
}
