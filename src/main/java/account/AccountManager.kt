package account

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.model.UserInfoModel

/** The signed-in user, as LoginMgr keeps it. */
class AccountManager private constructor() {
    companion object {
        @get:JvmName("instanceValue") val instance by lazy { AccountManager() }

        @JvmStatic
        fun getInstance() = instance
    }

    fun getLoginUser(): LoginUserModel? = LoginMgr.getInstance().loginUserModel

    fun getUserInfo(): UserInfoModel? = LoginMgr.getInstance().getUserInfoModel()

    val userInfoLiveData: MutableLiveData<UserInfoModel?> get() = LoginMgr.getInstance().getUserInfoLiveData()

    /** Signs the user out as LoginMgr does; [from] is the toast shown (empty: none), the login page opens from [activity]. */
    fun logout(activity: Activity, from: String) = LoginMgr.getInstance().logout(true, from, activity)
}
