package wa

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.BindUserModel

/** App-wide values the Me screens observe: [deviceList] is the bound children, as LoginMgr's bind info holds them. */
class Globals private constructor() {
    val deviceList: LiveData<List<BindUserModel>> = LoginMgr.getInstance().getBindInfoLiveData().map { it.deviceUserList }

    companion object {
        @JvmStatic
        val instance by lazy { Globals() }
    }
}
