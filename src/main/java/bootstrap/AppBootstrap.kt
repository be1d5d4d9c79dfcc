package bootstrap

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabelia.mkbase.utils.ActivityUtils
import java.security.MessageDigest
import java.util.Locale

/**
 * What the host app hands the base library at start: settings (theme, language, screen capture,
 * server), identity (device id, version, sign key) and hooks (token invalid, agreement accepted).
 * The getters of [Callbacks] are read on every call, so later changes of the settings apply.
 */
object AppBootstrap {
    interface Callbacks {
        val mainActivityName: String
        val isFlagSecure: Boolean
        /** 1 light, 2 dark, other: follow the system. */
        val themeSetting: Int
        /** Empty: the system language; else e.g. "en", "zh-rTW". */
        val languageSetting: String
        val serverBaseUrl: String
        val deviceId: String
        val appVersionName: String
        val isDebug: Boolean
        val isNotProdApi: Boolean
        val signKey: String
        val signKeyN: String
        val cloudDeviceId: String
        fun onTokenInvalid(code: Int, message: String)
        fun showInstallChildTip(activity: Activity)
        fun onAgreementAccepted()
    }

    @JvmStatic
    val instance: AppBootstrap get() = this

    private var context: Context? = null
    private var callbacks: Callbacks? = null

    fun init(context: Context, callbacks: Callbacks) {
        this.context = context.applicationContext
        this.callbacks = callbacks
        ActivityUtils.register(context.applicationContext as Application)
    }

    fun getThemeMode(): Int = callbacks?.themeSetting ?: 0

    fun getLanguage(): String = callbacks?.languageSetting ?: ""

    fun isScreenSecure(): Boolean = callbacks?.isFlagSecure ?: false

    fun getLauncherActivityName(): String = callbacks?.mainActivityName ?: ""

    fun isDebugMode(): Boolean = callbacks?.isDebug ?: false

    fun getDeviceSn(): String = callbacks?.deviceId ?: ""

    /** The server the app's setting selects, without a trailing slash; API paths are appended to it. */
    fun baseUrl(): String = (callbacks?.serverBaseUrl ?: "").trimEnd('/')

    /** The SignalR hub runs on the API server. */
    fun getHubHost(): String = baseUrl()

    /** The app's language as an HTTP language tag ("zh-rTW" becomes "zh-TW"), else the system's. */
    fun acceptLanguage(): String {
        val lang = getLanguage()
        return if (lang.isEmpty()) Locale.getDefault().toLanguageTag() else lang.replace("-r", "-")
    }

    /** The user accepted the privacy agreement: the host starts what waited for it. */
    fun agreementAccepted() {
        callbacks?.onAgreementAccepted()
    }

    fun showInstallChildTip(activity: Activity) {
        callbacks?.showInstallChildTip(activity)
    }

    /** A 401 means the login token is no longer valid: the host logs out. */
    fun handleError(code: Int, message: String) {
        if (code == 401) {
            callbacks?.onTokenInvalid(code, message)
        }
    }

    /** Request signature: MD5 of the values and the host's sign key, upper-case hex. */
    fun sign(vararg values: Any?): String {
        val text = values.joinToString("") + (callbacks?.signKey ?: "")
        return MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02X".format(it) }
    }

    fun createSign(vararg values: Any?): String = sign(*values)

    fun buildSign(vararg values: Any?): String = sign(*values)
}
