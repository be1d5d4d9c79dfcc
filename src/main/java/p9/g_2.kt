package p9

import com.briteto.parent.ApiUrls

/**
 * The app's server settings under their decompiled names: b() the H5 page base, k() the server switch, c() the
 * file hosts ([f] read under switch 1, [e] otherwise): both the H5 base, which already follows the switch.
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
