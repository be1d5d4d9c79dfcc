// Stand-in for the request classes that RxHttp's annotation processor generates (RxHttp is JitPack only), under the
// names this code gives them: Request2 (the factory), GetRequest (query parameters), PostRequest (form body),
// BodyRequest (a given body), RequestResult (their common root, handed to the param-assembly hook). Requests run on
// the OkHttpClient given to rxhttp.c.g(...). add/addParam/l add a parameter, addHeader a header.
package requests

import java.io.File
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import rxhttp.c
import rxhttp.wrapper.exception.HttpStatusCodeException

abstract class RequestResult(var url: String, val method: String) {
    protected val headerBuilder = Headers.Builder()
    protected val params = mutableListOf<Pair<String, String>>()
    protected var body: RequestBody? = null

    /** Parameters go in the query string unless the request type puts them in its body. */
    protected open fun requestBody(): RequestBody? = body

    protected open fun queryParams(): List<Pair<String, String>> = params

    fun buildRequest(): Request {
        c.onParamAssembly?.invoke(this)
        val httpUrl = url.toHttpUrl().newBuilder().apply {
            queryParams().forEach { (k, v) -> addQueryParameter(k, v) }
        }.build()
        val requestBody = requestBody() ?: if (method == "POST" || method == "PUT" || method == "PATCH") FormBody.Builder().build() else null
        return Request.Builder().url(httpUrl).headers(headerBuilder.build()).method(method, requestBody).build()
    }

    /** Runs the request; a status outside 200..299 throws [HttpStatusCodeException] with the body. */
    fun execute(): Response {
        val response = c.client.newCall(buildRequest()).execute()
        if (!response.isSuccessful) {
            val text = response.body?.string()
            response.close()
            throw HttpStatusCodeException(response.code, text)
        }
        return response
    }

    fun executeString(): String = execute().use { it.body?.string() ?: "" }

    fun <T> executeClass(cls: Class<T>): T = rxhttp.parseBody(executeString(), cls)

    /** RxHttp 2.x form: the parsed reply as an Observable that runs the request on an IO thread. */
    fun <T> asClass(cls: Class<T>): io.reactivex.Observable<T> =
        io.reactivex.Observable.fromCallable { executeClass(cls) }.subscribeOn(io.reactivex.schedulers.Schedulers.io())

    fun <T> h(cls: Class<T>): io.reactivex.Observable<T> = asClass(cls)

    fun <T : Any> asBidObservable(cls: Class<T>): io.reactivex.Observable<T> = asClass(cls)
}

@Suppress("UNCHECKED_CAST")
abstract class Param<P : Param<P>>(url: String, method: String) : RequestResult(url, method) {
    fun addHeader(key: String, value: String?): P = apply { if (value != null) headerBuilder.add(key, value) } as P

    fun add(key: String, value: Any?): P = apply { if (value != null) params.add(key to value.toString()) } as P

    fun addParam(key: String, value: Any?): P = add(key, value)

    fun l(key: String, value: Any?): P = add(key, value)

    fun params(key: String, value: Any?): P = add(key, value)

    fun addAll(map: Map<String, Any?>): P = apply { map.forEach { (k, v) -> add(k, v) } } as P

    fun setBody(file: File): P = apply { body = file.asRequestBody("application/octet-stream".toMediaTypeOrNull()) } as P

    fun setBody(requestBody: RequestBody): P = apply { body = requestBody } as P
}

class GetRequest(url: String, method: String = "GET") : Param<GetRequest>(url, method)

class PostRequest(url: String, method: String = "POST") : Param<PostRequest>(url, method) {
    override fun queryParams(): List<Pair<String, String>> = emptyList()

    override fun requestBody(): RequestBody =
        body ?: FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
}

class BodyRequest(url: String, method: String) : Param<BodyRequest>(url, method)

object Request2 {
    @JvmStatic fun get(url: String) = GetRequest(url)
    @JvmStatic fun head(url: String) = GetRequest(url, "HEAD")
    @JvmStatic fun post(url: String) = PostRequest(url)
    @JvmStatic fun patch(url: String) = PostRequest(url, "PATCH")
    @JvmStatic fun postBody(url: String) = BodyRequest(url, "POST")
    @JvmStatic fun putBody(url: String) = BodyRequest(url, "PUT")
}
