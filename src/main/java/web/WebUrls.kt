package web

import com.briteto.parent.ApiUrls

/** H5 pages that native screens fall back to. */
object WebUrls {
    /** The membership (VIP card) page. */
    @JvmStatic
    fun membershipUrl(): String = ApiUrls.vipCardUrl
}
