package playsupport

import android.content.pm.PackageManager
import com.briteto.parent.AppApplication

/** Whether the Play Store, which Play billing talks to, is installed on this device. */
object GooglePlaySupport {
    private const val PLAY_STORE = "com.android.vending"

    @JvmStatic
    fun isAvailable(): Boolean = try {
        AppApplication.getContext().packageManager.getPackageInfo(PLAY_STORE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
