package account

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/** The account's membership expiry (the later of the two), following the user info. */
class MemberStatusManager private constructor() {
    companion object {
        val instance by lazy { MemberStatusManager() }
    }

    val statusLiveData: LiveData<Long> = UserManager.instance.userInfoLiveData.map {
        it?.let { info -> maxOf(info.expiryTimestamp, info.seniorExpiryTimestamp) } ?: 0L
    }
}
