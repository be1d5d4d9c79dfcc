package store

import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.BindInfoModel

/** The signed-in parent's bound children, as LoginMgr keeps them. */
class BindInfoStore private constructor() {
    fun currentUser(): BindInfoModel = LoginMgr.getInstance().getBindInfoModel()

    companion object {
        @JvmStatic
        val instance = BindInfoStore()
    }
}
