package com.briteto.parent.me

import android.app.Activity
import android.app.Application
import android.hardware.biometrics.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import android.hardware.biometrics.BiometricManager as FrameworkBiometricManager
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.http.RxHttpManager
import app.http.RxRequests
import bootstrap.AppBootstrap
import com.briteto.parent.ApiUrls
import com.briteto.parent.AppRun
import com.briteto.parent.R
import com.briteto.parent.common.view.InputView
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.model.UserInfoModel
import com.briteto.parent.me.model.UserAppConfigModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.me.viewmodel.HealthDevicePasswordMgr
import com.briteto.parent.me.viewmodel.SecuritySettingManager
import com.drabelia.mkbase.http.Response
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowWindowManagerImpl
import rxhttp.toAwait
import stubs.backend.BackendStandIn

/** The Me side's settings against the backend stand-in: theme, senior password, start gate, server switch, health-device password. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MeSettingsTest {
    private lateinit var backend: BackendStandIn
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        backend = AppRun.backend()
        AppRun.bootstrap()
        AppSettingMgr.getInstance().userAppConfigModel = UserAppConfigModel()
        LoginMgr.getInstance().loginUserModel = null
        LoginMgr.getInstance().setUserInfoModel(null)
        SecuritySettingManager.getInstance().resetWhenAppStop()
    }

    @After
    fun stop() {
        // A theme change asks the Home page to recreate itself; no Home page of this test is left to do it.
        AppSettingMgr.getInstance().themeSettingHomeLiveData.value = false
        backend.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds, while requests answer on their own threads. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    private fun signIn() = runBlocking {
        val user = RxRequests.post("/api/guards/signin").add("UserName", "13800138000").add("MpCode", "SXB")
            .add("Password", "Guard#2024").toAwait<Response<LoginUserModel>>().await().data!!
        user.isLogin = true
        LoginMgr.getInstance().loginUserModel = user
        loadUserInfo()
    }

    private fun loadUserInfo() = runBlocking {
        val user = LoginMgr.getInstance().loginUserModel!!
        LoginMgr.getInstance().setUserInfoModel(
            RxRequests.newRequest("/api/guards/user-info").l("token", user.token).add("guardUserId", user.userId)
                .toAwait<Response<UserInfoModel>>().await().data
        )
    }

    private fun pwdViews(activity: Activity): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.filter { it.findViewById<View?>(R.id.btn_submit) != null }

    private fun pwdView(activity: Activity): View = pwdViews(activity).last()

    private fun submit(view: View, field: Int, vararg more: Int, text: String) {
        for (id in intArrayOf(field, *more)) view.findViewById<InputView>(id).editText.setText(text)
        view.findViewById<Button>(R.id.btn_submit).performClick()
    }

    @Test
    fun themeChangeIsSavedAndApplied() {
        val activity = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        activity.findViewById<RadioButton>(R.id.rbThemeType2).performClick()
        idle()

        assertEquals(2, AppSettingMgr.getInstance().userAppConfigModel?.themeSetting)
        assertTrue(AppSettingMgr.getInstance().userAppConfigModelString.contains("\"themeSetting\":2"))
        assertTrue(AppSettingMgr.getInstance().isNighModel())
        // The page opened next takes the dark theme.
        val next = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        val color = TypedValue().also { next.theme.resolveAttribute(R.attr.mainViewBackground, it, true) }
        assertEquals(0xFF121212.toInt(), color.data)
        assertTrue(next.findViewById<RadioButton>(R.id.rbThemeType2).isChecked)
    }

    @Test
    fun seniorPasswordSetThenWrongRefusedAndRightPasses() {
        signIn()
        val activity = Robolectric.buildActivity(SecuritySettingActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_control_open).performClick()
        idle()
        submit(pwdView(activity), R.id.iv_new_security_pwd, R.id.iv_re_security_pwd, text = "4321")
        waitFor { pwdViews(activity).isEmpty() }
        loadUserInfo()
        assertTrue(LoginMgr.getInstance().userInfoModel?.IsSetSeniorPassword == true)

        val results = mutableListOf<String>()
        val listener = object : SecuritySettingManager.OnCheckListener {
            override fun checkSuccess() { results += "ok" }
            override fun checkFail(message: String) { results += message }
        }
        SecuritySettingManager.getInstance().checkSecurityPwd(false, activity, listener)
        idle()
        submit(pwdView(activity), R.id.iv_old_security_pwd, text = "9999")
        waitFor { results.size == 1 }
        assertTrue(results[0], results[0].startsWith("(403)"))

        SecuritySettingManager.getInstance().checkSecurityPwd(false, activity, listener)
        idle()
        submit(pwdView(activity), R.id.iv_old_security_pwd, text = "4321")
        waitFor { results.size == 2 }
        assertEquals("ok", results[1])
    }

    @Test
    fun appStartGateBlocksUntilDeviceCredentialPasses() {
        signIn()
        AppSettingMgr.getInstance().userAppConfigModel!!.privacyDevicePwd = true
        val activity = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(activity.getSystemService(FrameworkBiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(DEVICE_CREDENTIAL)
        }
        val failures = mutableListOf<String>()
        val gate = object : SecuritySettingManager.OnCheckListener {
            override fun checkSuccess() = SecuritySettingManager.getInstance().resetWhenAppCheckSuccess()
            override fun checkFail(message: String) { failures += message }
        }

        SecuritySettingManager.getInstance().checkWhen(SecuritySettingManager.AppStart, activity, gate)
        idle()
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertFalse(SecuritySettingManager.getInstance().appStartCheckSuccess)
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(FrameworkBiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE, "busy")
        idle()
        assertEquals(1, failures.size)
        assertFalse(SecuritySettingManager.getInstance().appStartCheckSuccess)

        SecuritySettingManager.getInstance().checkWhen(SecuritySettingManager.AppStart, activity, gate)
        idle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertTrue(SecuritySettingManager.getInstance().appStartCheckSuccess)
    }

    @Test
    fun adminCustomUrlIsWhatApiUrlsReturns() {
        ApiUrls.switchAPIUrl = 0
        val activity = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        val field = activity.findViewById<EditText>(R.id.etIntranetConfig)
        field.setText("ftp://127.0.0.1:1")
        activity.findViewById<View>(R.id.btnIntranetConfig).performClick()
        assertEquals(0, ApiUrls.switchAPIUrl)

        field.setText("http://127.0.0.1:8123")
        activity.findViewById<View>(R.id.btnIntranetConfig).performClick()
        assertEquals("http://127.0.0.1:8123", ApiUrls.getApiBaseUrl())
        assertEquals("http://127.0.0.1:8123", activity.findViewById<TextView>(R.id.tvCurrentAPI).text.toString())
        assertTrue(AdminActivity.a())
    }

    @Test
    fun healthDevicePasswordCreatedThenFoundForSameDevice() = runBlocking {
        signIn()
        val created = HealthDevicePasswordMgr.getInstance().createAndSave()
        val found = HealthDevicePasswordMgr.getInstance().queryAndSave(" HD-0042 ")
        assertEquals(created.normalizedPassword, found.normalizedPassword)
        assertEquals("HD-0042", found.normalizedQuestion)
        assertTrue(found.normalizedAnswer.isNotEmpty())
        assertEquals(found.normalizedAnswer, HealthDevicePasswordMgr.getInstance().queryAndSave("HD-0042").normalizedAnswer)
        assertEquals("HD-0042", HealthDevicePasswordMgr.getInstance().queryCurrentAndSave().normalizedQuestion)
    }
}
