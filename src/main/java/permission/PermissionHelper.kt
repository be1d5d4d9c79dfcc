package permission

import android.app.Activity
import requester.requestPermission

/**
 * The permission request under the names the download and save paths call: runs onGranted once every permission is
 * held (asking for the missing ones), else onDenied; the work is [requestPermission]'s.
 */
object PermissionHelper {
    fun request(activity: Activity, showTip: Boolean, proceed: () -> Unit, setResult: () -> Unit, vararg permissions: String) =
        activity.requestPermission(showTip, proceed, { setResult() }, *permissions)

    fun requestPermissions(activity: Activity, showTip: Boolean, onGranted: () -> Unit, onDenied: () -> Unit, vararg permissions: String) =
        request(activity, showTip, onGranted, onDenied, *permissions)
}

fun requestPermissions(activity: Activity, showTip: Boolean, onGranted: () -> Unit, onDenied: () -> Unit, vararg permissions: String) =
    PermissionHelper.request(activity, showTip, onGranted, onDenied, *permissions)
