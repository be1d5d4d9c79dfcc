package com.briteto.parent

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.http.RxHttpManager
import bootstrap.AppBootstrap
import com.briteto.parent.chooseterminal.ChooseTerminalActivity
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.hometabbar.HomeActivity
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.permission.AgreementSummaryActivity
import com.drabelia.mkbase.oss.OssHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/**
 * What the tests of the app's jobs share: the backend stand-in with the app's server setting pointed at it, the
 * stored session a past sign-in of the seeded parent leaves, and activities started and followed as Android would.
 */
object AppRun {
    const val PHONE = "13800138000"

    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun backend(): BackendStandIn = BackendStandIn.start().also {
        ApiUrls.switchAPIUrl = 2
        ApiUrls.localAPIUrl = it.url()
        // The storage client keeps its endpoint for hours; this test's stand-in has a new port.
        OssHelper.refresh()
        // Compose's main dispatcher keeps what the last test asked of the emptied looper.
        ComposeNodes.resetMainDispatcher()
    }

    /** The host settings as AppApplication hands them to the base library (fixed device id and version), and the HTTP client. */
    fun bootstrap() {
        AppBootstrap.instance.init(app, object : AppBootstrap.Callbacks {
            override val mainActivityName = "com.briteto.parent.MainActivity"
            override val isFlagSecure get() = AppSettingMgr.getInstance().userAppConfigModel?.flagSecure ?: false
            override val themeSetting get() = AppSettingMgr.getInstance().userAppConfigModel?.themeSetting ?: 0
            override val languageSetting get() = AppSettingMgr.getInstance().userAppConfigModel?.languageValue ?: ""
            override val serverBaseUrl get() = ApiUrls.getApiBaseUrl()
            override val deviceId = "SN-TEST"
            override val appVersionName = "1.0"
            override val isDebug = false
            override val isNotProdApi get() = ApiUrls.switchAPIUrl != 0
            override val signKey = ""
            override val signKeyN = ""
            override val cloudDeviceId = ""
            override fun onTokenInvalid(code: Int, message: String) {}
            override fun showInstallChildTip(activity: Activity) {}
            override fun onAgreementAccepted() {}
        })
        RxHttpManager.init(false)
    }

    private val started = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /**
     * Ends a test's run: its activities (their observers of the app's singletons, which outlive a test, go with
     * them), the hub connection the app opened, and the stand-in.
     */
    fun stop(backend: BackendStandIn) {
        try {
            started.forEach { runCatching { it.close() } }
            started.clear()
            MainHubConnManager.getInstance().disconnect()
            settle()
        } finally {
            // The next test starts as a new process would: no stop left from this one.
            MainHubConnManager.getInstance().setStopped(false)
            backend.stop()
        }
    }

    /** Intro seen, agreement accepted, parent side chosen, and the seeded parent's login stored. */
    fun storeSession(backend: BackendStandIn, token: String = backend.issueToken(PHONE)) {
        HomeActivity.haveShowStart = true
        AgreementSummaryActivity.confirmPrivacyAgreement = true
        ChooseTerminalActivity.chooseTerminalParent = true
        LoginMgr.getInstance().setLoginUserModel(LoginUserModel().apply {
            isLogin = true
            userId = backend.userId(PHONE)
            this.token = token
        })
    }

    /** The launcher icon tapped: the app's launcher activity and the ones it goes on to. */
    fun startFromLauncher(): Activity = follow(launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))

    fun launch(intent: Intent): Activity {
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let {
            ComponentName(it.packageName, it.name)
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).also { started += it }.setup().get()
    }

    /** Starts each activity that the current one started, until one starts no other. */
    fun follow(first: Activity): Activity {
        var current = first
        repeat(10) {
            settle()
            val next = shadowOf(current).nextStartedActivity
                ?: shadowOf(current.application).nextStartedActivity ?: return current
            current = launch(next)
        }
        return current
    }

    /** Lets background work (network, database) finish and its results reach the main thread. */
    fun settle() {
        repeat(15) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Lets the app work until [done] holds, for at most 10 s; the last value of [done]. The device clock moves on
     * with real time, so that delayed messages (the hub's connect, on its own handler thread) come due.
     */
    fun waitFor(done: () -> Boolean): Boolean {
        repeat(100) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(100)
        }
        return done()
    }

    fun click(view: View) {
        view.performClick()
        settle()
    }
}
