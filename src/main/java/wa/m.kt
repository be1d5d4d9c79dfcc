package wa

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.LoginUserModel

/**
 * The signed-in parent's session (LoginMgr) under its decompiled names: e() the login, v(child, activity) selects a
 * child, g the bound children.
 */
class m private constructor() {
    fun e(): LoginUserModel? = LoginMgr.getInstance().loginUserModel

    fun v(child: BindUserModel, activity: Activity) = LoginMgr.getInstance().selectBindUser(child, activity)

    @JvmField
    val g = L(LoginMgr.getInstance().bindInfoLiveData)

    /** A LiveData; e(owner, observer) observes it. */
    class L(private val live: LiveData<*>) {
        @Suppress("UNCHECKED_CAST")
        fun e(owner: LifecycleOwner, observer: Observer<Any?>) = (live as LiveData<Any?>).observe(owner, observer)
    }

    companion object {
        @JvmField
        val q = m()
    }
}
