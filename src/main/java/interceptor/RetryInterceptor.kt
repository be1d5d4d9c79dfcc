package interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/** Sends a request up to three times while it fails with an I/O error. */
class RetryInterceptor(private val maxTries: Int = 3) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var failure: IOException? = null
        repeat(maxTries) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                failure = e
            }
        }
        throw failure!!
    }
}
