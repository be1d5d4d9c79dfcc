package config

import com.briteto.parent.ApiUrls

/** Base URL of the H5 pages the strategy screens open; ApiUrls holds the host choice. */
object ServerConfig {
    @JvmStatic
    fun baseUrl(): String = ApiUrls.getWebBaseUrl()
}
