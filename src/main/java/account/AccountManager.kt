package account

import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel

/** The signed-in user, as LoginMgr keeps it. */
class AccountManager private constructor() {
    companion object {
        @get:JvmName("instanceValue") val instance by lazy { AccountManager() }

        @JvmStatic
        fun getInstance() = instance
    }

    fun getLoginUser(): LoginUserModel? = LoginMgr.getInstance().loginUserModel
}
