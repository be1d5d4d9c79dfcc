package p9

import com.briteto.parent.ApiUrls

/**
 * The app's server settings under their decompiled names: b() the H5 page base, k() the server switch, c() the
 * file hosts ([e] of the chosen server, [f] of the test server, which the switch 1 selects).
 */
object g_2 {
    @JvmStatic
    fun b(): String = ApiUrls.getWebBaseUrl()

    @JvmStatic
    fun k(): Int = ApiUrls.switchAPIUrl

    @JvmStatic
    fun c(): Hosts = Hosts(ApiUrls.getWebBaseUrl(), ApiUrls.getWebBaseUrl())

    class Hosts(@JvmField val e: String, @JvmField val f: String)
}
