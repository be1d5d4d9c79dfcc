// Stand-in for RxHttp (rxhttp; JitPack only): its plugin settings and the coroutine extensions this code calls, on
// OkHttp 4 and Gson. Obfuscated names as the code calls them: object c (RxHttpPlugins: g = init(client),
// j = setDebug, k = setOnParamAssembly), c_2 the same; c() = toAwaitString, e() = toDownloadAwait, d() = retry,
// f() = tryAwait.
package rxhttp

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.io.File
import java.io.StringReader
import java.lang.reflect.Type
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import requests.RequestResult
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.exception.ParseException

object c {
    var client: OkHttpClient = OkHttpClient()
        private set
    var onParamAssembly: ((RequestResult) -> Unit)? = null
        private set

    fun g(client: OkHttpClient) = apply { this.client = client }

    fun j(debug: Boolean, segmentPrint: Boolean, indentSpaces: Int) = this

    fun k(onParamAssembly: (RequestResult) -> Unit) = apply { this.onParamAssembly = onParamAssembly }
}

typealias c_2 = c

private val gson = Gson()

fun <T> awaitOf(block: suspend () -> T): Await<T> = object : Await<T> {
    override suspend fun await(): T = block()
}

/** The body as [type]: the text itself for String, else JSON read leniently. */
@Suppress("UNCHECKED_CAST")
fun <T> parseBody(text: String, type: Type): T {
    if (type == String::class.java) return text as T
    try {
        val reader = JsonReader(StringReader(text)).apply { isLenient = true }
        return gson.fromJson<T>(reader, type) ?: throw ParseException("-1", "Empty body for $type")
    } catch (e: JsonParseException) {
        throw ParseException("-1", e.message, e)
    } catch (e: IllegalStateException) {
        throw ParseException("-1", e.message, e)
    }
}

fun <T> RequestResult.toAwait(type: Type): Await<T> =
    awaitOf { withContext(Dispatchers.IO) { parseBody<T>(executeString(), type) } }

inline fun <reified T> RequestResult.toAwait(): Await<T> = toAwait(object : TypeToken<T>() {}.type)

inline fun <reified T> RequestResult.toClass(): Await<T> = toAwait()

fun RequestResult.c(): Await<String> = toAwait(String::class.java)

/** Saves the body to [destPath] (directories made), reporting progress; the result is the path. */
fun RequestResult.toDownloadAwait(destPath: String, progress: ((Progress) -> Unit)? = null): Await<String> = awaitOf {
    withContext(Dispatchers.IO) {
        execute().use { response ->
            val body = response.body ?: return@use destPath
            val file = File(destPath).apply { parentFile?.mkdirs() }
            val total = body.contentLength()
            var done = 0L
            var lastPercent = -1
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        val p = Progress(done, total)
                        if (progress != null && p.progress != lastPercent) {
                            lastPercent = p.progress
                            withContext(Dispatchers.Main) { progress(p) }
                        }
                    }
                }
            }
            destPath
        }
    }
}

fun RequestResult.e(destPath: String, progress: ((Progress) -> Unit)? = null): Await<String> = toDownloadAwait(destPath, progress)

suspend fun <T> Await<T>.await(): T = await()

/** The result, or null when the request failed. */
suspend fun <T> Await<T>.tryAwait(): T? = try {
    await()
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    null
}

suspend fun <T> Await<T>.f(): T? = tryAwait()

/** Runs the request again after a failure, up to [times] more times, [period] ms apart, while [test] allows. */
fun <T> Await<T>.retry(times: Long = Long.MAX_VALUE, period: Long = 0, test: ((Throwable) -> Boolean)? = null): Await<T> = awaitOf {
    var left = times
    var result: T
    while (true) {
        try {
            result = this@retry.await()
            break
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (left-- <= 0 || test?.invoke(e) == false) throw e
            if (period > 0) delay(period)
        }
    }
    result
}

fun <T> Await<T>.d(times: Long): Await<T> = retry(times)
