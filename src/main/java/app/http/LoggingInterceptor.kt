/*
 * Logs each OkHttp call as one text block (request line, headers, JSON body, response body,
 * elapsed time) and turns business codes found in JSON response bodies into exceptions. intercept
 * builds the request text with describeRequest before the call proceeds, builds the response text
 * with describeResponse afterwards, and passes both to log. describeResponse parses the text from
 * readResponseBody, may report 401 to AppBootstrap, and throws for codes other than 200 and
 * -1000099. intercept catches that exception like a network failure, logs it and rethrows it.
 * Bodies that are not JSON are summarized by content type and length instead of being read.
 */
package app.http

import app.util.describeError
import com.drabelia.mkbase.ext.CodeException
import com.drabelia.mkbase.ext.NetworkException
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import bootstrap.AppBootstrap
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response

class LoggingInterceptor : Interceptor {
    companion object {
        /**
         * Fallback charset used whenever a request or response content type declares none.
         */
        @JvmField
        val utf8Charset: Charset = StandardCharsets.UTF_8

    }

    /**
     * 描述HTTP请求
     * @param request  Okhttp请求体
     */
    fun describeRequest(request: Request?): String {
        return try {
            request ?: return "Request Url null"
            val headers = describeHeaders(request).trim()
            val body = describeBody(request)
            val method = request.method
            val url = request.url

            // Headers are trimmed first, so a single header has no inner newline and gets "\r\n"
            // appended so the next label starts on a new line; several headers keep their own line
            // breaks and get none.
            val formatHeaders = if (headers.contains("\n")) "" else "\r\n"
            "Request Url-->：" + method + " " + url + " " + "\r\n" +
                    "Request Header-->：" + headers + " " + formatHeaders +
                    "Request Parameters-->：" + body + " \r\n"
        } catch (t: Throwable) {
            // Describing the request never throws; any failure becomes this error line instead.
            t.printStackTrace()
            "Request Url throwable " + t.localizedMessage
        }
    }

    /**
     * 描述Response
     *
     * @param response
     */
    fun describeResponse(response: Response?): String {
        if (response == null) return "Response Result null"
        val bodyString = readResponseBody(response)
        // bodyString may be a summary or "Empty!" rather than JSON, and the business-code checks
        // below use body only when GsonUtil returns non-null.
        val body = GsonUtil.fromJson(bodyString, com.drabelia.mkbase.http.Response::class.java)
        // HttpCode 或业务码为 401 时交给 AppBootstrap 处理
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED ||
            body?.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // Example: HTTP 200 with body code 401 calls handleError(401, "") here and then throws
            // CodeException(401, …) below, since 401 is not one of the passing codes.
            AppBootstrap.handleError(HttpURLConnection.HTTP_UNAUTHORIZED, "")
        }
        // 业务码不是 200 或 -1000099 时抛出异常
        if (body != null) {
            // 200 and -1000099 pass and the log string is returned; 400/500/502/503/504 become
            // NetworkException and any other code becomes CodeException, each carrying the body's
            // code and message.
            when (body.code) {
                -1000099, 200 -> {}
                400, 500, 502, 503, 504 -> {

                    throw NetworkException(body.code, body.message)
                }
                else -> {

                    throw CodeException(body.code, body.message)
                }
            }
        }

        return "Response Result " + response.code + " -->：" + bodyString + " \r\n"
    }

    /**
     * 描述HTTP的请求头
     * @param request okhttp请求体
     * @return eg: app-source: mobile,Content-Type: application/json
     */
    fun describeHeaders(request: Request): String {
        try {
            val headers = request.headers
            // OkHttp's Headers.toString prints one "name: value" line per header; a request with
            // no headers gives "Empty!".
            if (headers.size > 0) {
                return headers.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "Empty!"
    }

    /**
     * 描述HTTP请求体中的参数部分
     * @param request  okhttp请求体
     * @return eg: {"x":y,"z":"p"}
     */
    fun describeBody(request: Request): String {
        var response: String? = null
        try {
            val requestBody = request.body
            if (requestBody != null) {
                // A multipart part passes if its own content type contains application/json or the
                // whole body's type contains text/json. The first part that fails returns a
                // type-and-length summary; otherwise the whole multipart body, boundaries
                // included, is written out as text.
                if (requestBody is MultipartBody) {
                    val simpleBody = requestBody as? MultipartBody
                    simpleBody?.parts?.forEach {
                        val contentType = it.body.contentType()
                        if (contentType.toString().contains("application/json") ||
                            requestBody.contentType().toString().contains("text/json")) {

                        } else {
                            return "contentType:" + requestBody.contentType() + ",contentLength:" + requestBody.contentLength()
                        }
                    }
                    val mBuffer = okio.Buffer()
                    requestBody.writeTo(mBuffer)
                    val charset = requestBody.contentType()?.charset(
                        utf8Charset
                    )
                    response = mBuffer.readString(charset ?: utf8Charset)
                } else {
                    val contentType = requestBody.contentType()
                    // A null content type prints as "null", so it falls to the summary branch.
                    if (contentType.toString().contains("application/json") ||
                        contentType.toString().contains("text/json")) {
                        // request body无法一次性在字符串里面查看太多内容
                        if (requestBody.contentLength()>10000) {
                            return "contentType:" + requestBody.contentType() + ",contentLength:" + requestBody.contentLength()
                        }
                        val buffer = okio.Buffer()
                        requestBody.writeTo(buffer)
                        val charset = requestBody.contentType()?.charset(
                            utf8Charset
                        )
                        response = buffer.readString(charset ?: utf8Charset)
                    } else {
                        return "contentType:" + requestBody.contentType() + ",contentLength:" + requestBody.contentLength()
                    }
                }
            }

        } catch (e: Exception) {

            e.printStackTrace()
        }
        // An exception leaves response null, and an empty read is treated the same way; both give
        // "Empty!".
        return if (response == null || response.length == 0) {
            "Empty!"
        } else {
            response
        }
    }

    /**
     * Returns the JSON response body as text without consuming it; bodies that are not JSON give a
     * summary, and failures give "Empty!".
     */
    fun readResponseBody(response: Response): String {
        try {
            val responseBody = response.body
            if (responseBody != null) {
                val contentType = responseBody.contentType()
                if (contentType.toString().contains("application/json") ||
                    contentType.toString().contains("text/json")) {

                } else {
                    return "contentType:" + responseBody.contentType() + ",contentLength:" + responseBody.contentLength()
                }
                val source = responseBody.source()
                source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer
                val charset = responseBody.contentType()?.charset(
                    utf8Charset
                )
                val length = responseBody.contentLength()
                // contentLength is -1 for bodies of unknown length, so those are still read; only
                // a declared length of 0 gives "Empty!".
                return if (length.toInt() != 0) {
                    // Reading a clone leaves the buffered bytes in place for whoever reads the
                    // response body later; reading buffer directly would drain them.
                    val mBuffer = buffer.clone()
                    mBuffer.readString(charset ?: utf8Charset)
                } else {
                    "Empty!"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "Empty!"
    }

    /**
     * Picks a branch by whether the URL is in RxHttpManager's cached or skipped set, which
     * applyCache fills. Every branch writes msg with the tag "OkHttp", and any Throwable is
     * swallowed, so logging cannot fail the call.
     */
    fun log(url: String, msg: String): Unit {
        try {
            if (RxHttpManager.isCachedUrl(url))
                LogUtils.debug("OkHttp", msg)
            else if (RxHttpManager.isSkippedUrl(url))
                LogUtils.debug("OkHttp", msg)
            else
                LogUtils.debug("OkHttp", msg)
        } catch (t: Throwable) {

        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        // Start time is taken before describeRequest and the duration after describeResponse, so
        // the reported time includes describing both sides.
        val start = System.currentTimeMillis()

        val requestLogStr = describeRequest(request)
        try {
            val proceed = chain.proceed(request)

            // Exceptions that describeResponse throws for business codes land in the catch below,
            // together with network failures.
            val responseLogStr = describeResponse(proceed)
            val logStr = "Request Duration-->：${System.currentTimeMillis() - start} ms"

            log(request.url.toString(), "$requestLogStr$responseLogStr$logStr")

            return proceed
        } catch (ex: Throwable) {

            // On failure the response part is replaced by describeError's text, the combined line
            // is still logged, and the same Throwable is rethrown unchanged.
            val responseLogStr = "Response Result null,throwable = ${describeError(ex)}"
            val logStr = "Request Duration-->：${System.currentTimeMillis() - start} ms"

            log(request.url.toString(), "$requestLogStr$responseLogStr$logStr")

            throw ex
        }

    }
}
