package ya

import android.app.Activity
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.me.go2UninstallGuide

/** A child device row's action, by [which]: 0 the row (select that child and go back), 1 its uninstall guide. */
class ChildDeviceRowAction(private val activity: Activity, private val which: Int) : (BindUserModel) -> Unit {
    override fun invoke(child: BindUserModel) {
        if (which == 0) {
            LoginMgr.getInstance().selectBindUser(child, activity)
            activity.finish()
        } else {
            activity.go2UninstallGuide()
        }
    }
}
