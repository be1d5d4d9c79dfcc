package ob

import com.briteto.parent.ApiUrls
import com.briteto.parent.R
import com.briteto.parent.childsettings.ChildSettingsActivity
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.utils.ToastUtils
import app.http.RxRequests
import kotlinx.coroutines.runBlocking
import rxhttp.toAwait

/**
 * An iOS device action through the MDM server, run off the main thread: [restart] restarts the child's MDM
 * control, otherwise the child app's icon is hidden. A failure is shown as a toast.
 */
class q_2(private val restart: Boolean, private val activity: ChildSettingsActivity,
          @Suppress("UNUSED_PARAMETER") continuation: Any?) : (Any?) -> Any? {
    override fun invoke(ignored: Any?): Any? {
        val child = activity.getCurrentState()?.a ?: return Unit
        val ok = try {
            runBlocking {
                RxRequests.postUrl(ApiUrls.iosMdmUrl + if (restart) "/device/restartMdm" else "/device/hideIcon")
                    .add("token", LoginMgr.getInstance().loginUserModel?.token ?: "")
                    .add("deviceUserId", child.deviceUserId)
                    .toAwait<Response<Any>>().await()
            }.code == 200
        } catch (e: Exception) {
            false
        }
        if (!ok) activity.runOnUiThread { ToastUtils.showShort(activity.getString(R.string.parent_child_operation_failed)) }
        return Unit
    }
}
