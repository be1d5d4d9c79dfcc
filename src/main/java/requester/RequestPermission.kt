package requester

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.drabelia.mkbase.launcher.ActivityLauncher

/**
 * Runs onGranted when every permission is held, asking for the missing ones first; otherwise onDenied with the
 * first missing one. showTip is the callers' flag for an explanation before asking (no tip is drawn here).
 */
fun Activity.requestPermission(
    @Suppress("UNUSED_PARAMETER") showTip: Boolean,
    onGranted: () -> Unit,
    onDenied: (String) -> Unit,
    vararg permissions: String
) {
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }
    when {
        missing.isEmpty() -> onGranted()
        this is FragmentActivity -> ActivityLauncher.init(this).requestPermissions(missing.toTypedArray()) { granted ->
            if (granted) onGranted() else onDenied(missing.first())
        }
        else -> onDenied(missing.first())
    }
}
