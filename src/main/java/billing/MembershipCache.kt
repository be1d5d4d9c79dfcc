package billing

import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.utils.SpDelegate
import playsupport.GooglePlaySupport

/**
 * The membership as this device last saw it: the plan tag kept under "membership_tag" and the expiry of the
 * cached user info (the later of the two expiries).
 */
class MembershipCache {
    private val tag: String by SpDelegate("membership_tag", "")

    fun read(): Snapshot {
        val info = LoginMgr.getInstance().getUserInfoModel()
        return Snapshot(tag, info?.let { maxOf(it.expiryTimestamp, it.seniorExpiryTimestamp) } ?: 0L)
    }

    /** Google Play billing is used where the Play Store is there to take the payment. */
    fun isGoogleBillingEnabled(): Boolean = GooglePlaySupport.isAvailable()

    data class Snapshot(val tag: String, val expiryTimestamp: Long) {
        val hasTag: Boolean get() = tag.isNotBlank()
        val hasExpiry: Boolean get() = expiryTimestamp > 0L
    }
}
