// Stand-ins for RxHttp's exceptions (rxhttp.wrapper.exception; RxHttp is JitPack only).
package rxhttp.wrapper.exception

import java.io.IOException

/** The server answered with a status outside 200..299; [result] is the response body. */
class HttpStatusCodeException(val statusCode: Int, val result: String?) : IOException("HTTP $statusCode")

/** A response body that could not be turned into the asked-for type. */
class ParseException(val errorCode: String, message: String?, cause: Throwable? = null) : IOException(message, cause)
