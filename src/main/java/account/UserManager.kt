package account

import androidx.lifecycle.MutableLiveData
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.UserInfoModel

/** The signed-in user's info (expiries included), as LoginMgr caches and refreshes it. */
class UserManager private constructor() {
    companion object {
        val instance by lazy { UserManager() }
    }

    val userInfoLiveData: MutableLiveData<UserInfoModel?> get() = LoginMgr.getInstance().getUserInfoLiveData()

    fun getUserInfo(): UserInfoModel? = LoginMgr.getInstance().getUserInfoModel()
}
