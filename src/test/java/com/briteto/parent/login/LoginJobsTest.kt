package com.briteto.parent.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.http.RxRequests
import com.briteto.parent.AppRun
import com.briteto.parent.R
import com.briteto.parent.chooseterminal.ChooseTerminalActivity
import com.briteto.parent.common.view.InputView
import com.briteto.parent.hometabbar.HomeActivity
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UpdateCallback
import com.briteto.parent.login.manager.UpdateStrategyMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.BindInfoModel
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.model.strategy.SettingItem
import com.briteto.parent.login.view.BindEmailView
import com.briteto.parent.login.view.BindPhoneView
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.me.viewmodel.Country
import com.briteto.parent.permission.AgreementSummaryActivity
import com.briteto.parent.wxapi.WXEntryActivity
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import rxhttp.toAwait
import stubs.backend.BackendStandIn

/** The sign-in screens and the account jobs behind them, against the backend stand-in (issue 5). */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private val backend: BackendStandIn = AppRun.backend()
    private val phone = AppRun.PHONE
    private val mail = "parent@example.com"
    private val androidChild = "c1a7e3d2-0b5f-4e21-8d6c-a1b2c3d4e5f1"

    @Before
    fun signedOut() {
        HomeActivity.haveShowStart = true
        AgreementSummaryActivity.confirmPrivacyAgreement = true
        ChooseTerminalActivity.chooseTerminalParent = true
        MainLoginFragment.ConfirmLoginAgreement = true
        LoginMgr.getInstance().setLoginUserModel(null)
        LoginMgr.getInstance().setUserInfoModel(null)
        LoginMgr.getInstance().saveBindInfo(BindInfoModel())
        LoginMgr.getInstance().selectBindUserId = ""
        LoginMgr.getInstance().unCompletedeviceList = emptyList()
        AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode = Country.CN.countryCode
    }

    @After
    fun stop() {
        LogUtils.debugMode = false
        AppRun.stop(backend)
    }

    private val loginMgr get() = LoginMgr.getInstance()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    private fun loginActivity(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { AppRun.settle() }

    private fun type(root: View, id: Int, text: String) = root.findViewById<InputView>(id).editText.setText(text)

    private fun signedInAs(account: String) = loginMgr.getLoginUserModel()?.let { it.isLoginUser() && it.userId == backend.userId(account) } == true

    /** The seeded parent signs in with the password on the China sign-in page; waits for the sign-in's refreshes to end. */
    private fun signInWithPassword(): LoginActivity {
        val login = loginActivity()
        val root = login.window.decorView
        AppRun.click(login.findViewById(R.id.tvLoginWithPwd))
        type(root, R.id.inPhone, phone)
        type(root, R.id.inPwd, "Guard#2024")
        AppRun.click(login.findViewById(R.id.tvLoginNext))
        waitFor { signedInAs(phone) && loginMgr.getBindInfoModel().deviceUserList.size == 2 && loginMgr.unCompletedeviceList.isNotEmpty() }
        return login
    }

    private fun startedActivity(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    @Test
    fun smsCodeSignInRefusesWrongCodeThenLoadsChildrenAndOpensHome() {
        val login = loginActivity()
        val root = login.window.decorView
        assertTrue(login.supportFragmentManager.fragments.any { it is MainLoginFragment })
        type(root, R.id.inPhone, phone)
        AppRun.click(login.findViewById(R.id.tvSendSmsCode))
        val code = backend.lastCode(phone)!!
        assertFalse(login.findViewById<View>(R.id.tvSendSmsCode).isClickable)

        type(root, R.id.inSmsCode, if (code == "000000") "111111" else "000000")
        AppRun.click(login.findViewById(R.id.tvLoginNext))
        assertTrue(ShadowToast.getTextOfLatestToast().toString(), ShadowToast.getTextOfLatestToast().contains("Wrong or expired verification code"))
        assertFalse(loginMgr.getLoginUserModel()?.isLoginUser() == true)

        type(root, R.id.inSmsCode, code)
        AppRun.click(login.findViewById(R.id.tvLoginNext))
        waitFor { signedInAs(phone) && loginMgr.getBindInfoModel().deviceUserList.size == 2 }
        assertEquals(HomeActivity::class.java.name, startedActivity(login))
        val selected = loginMgr.getBindInfoModel().deviceUserList.filter { it.isSelected }
        assertEquals(1, selected.size)
        assertEquals(selected[0].deviceUserId, loginMgr.selectBindUserId)
    }

    @Test
    fun passwordSignInOpensHome() {
        val login = signInWithPassword()
        assertEquals(HomeActivity::class.java.name, startedActivity(login))
        assertEquals(phone, loginMgr.getUserInfoModel()?.phoneNumber)
    }

    @Test
    fun switchingChildChangesSelection() {
        val login = signInWithPassword()
        val other = loginMgr.getBindInfoModel().deviceUserList.first { !it.isSelected }
        loginMgr.selectBindUser(other, login)
        AppRun.settle()
        assertEquals(other.deviceUserId, loginMgr.getSelectBindUser()?.deviceUserId)
        assertEquals(other.deviceUserId, loginMgr.selectBindUserId)
        assertEquals(1, loginMgr.getBindInfoModel().deviceUserList.count { it.isSelected })
        assertEquals(other.deviceUserId, UserDataMgr.getInstance().getDeviceUserLive().value)
    }

    @Test
    fun settingChangeGoesOutToTheChildsStrategy() {
        signInWithPassword()
        val child = loginMgr.getBindInfoModel().deviceUserList.first { it.deviceUserId == androidChild }
        val item = SettingItem().apply { code = "ScreenLock"; name = "ScreenLock"; value = "1"; isEnabled = true }
        var result = ""
        UpdateStrategyMgr.getInstance().updateSetting(child, "CONTROL", listOf(item), object : UpdateCallback {
            override fun onSuccess() { result = "ok" }
            override fun onError(code: Int, message: String) { result = "($code)$message" }
        })
        waitFor { result.isNotEmpty() }
        assertEquals("ok", result)
        val tables = JsonParser.parseString(backend.getObject("strategys-setting/st-c1a7e3d2.json")).asJsonArray
        val control = tables.map { it.asJsonObject }.first { it["Mode"].asString == "CONTROL" }
        val lock = control["Setting"].asJsonArray.map { it.asJsonObject }.first { it["Code"].asString == "ScreenLock" }
        assertEquals("1", lock["Value"].asString)
        assertTrue(lock["IsEnabled"].asBoolean)
    }

    @Test
    fun logoutReturnsToLogin() {
        val login = signInWithPassword()
        val controller = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        val home = controller.get()
        AppRun.settle()
        loginMgr.logout(true, "", home)
        waitFor { loginMgr.getLoginUserModel()?.isLoginUser() != true }
        AppRun.settle()
        assertEquals(LoginActivity::class.java.name, startedActivity(home))
        assertEquals("", loginMgr.getBindInfoModel().userId)
        controller.pause().stop().destroy()
    }

    @Test
    fun forgotPasswordResetsItWithSmsCode() {
        LogUtils.debugMode = true
        val login = loginActivity()
        AppRun.click(login.findViewById(R.id.tvLoginWithPwd))
        AppRun.click(login.findViewById(R.id.tvForgetPwd))
        val reset = login.supportFragmentManager.fragments.filterIsInstance<ForgetPwdFragment>().single().requireView()
        type(reset, R.id.inPhone, phone)
        AppRun.click(reset.findViewById(R.id.tvSendSmsCode))
        type(reset, R.id.inSmsCode, backend.lastCode(phone)!!)
        type(reset, R.id.inPwd, "Fresh#2025")
        type(reset, R.id.inConfirmPwd, "Fresh#2025")
        AppRun.click(reset.findViewById(R.id.tvLoginNext))
        waitFor { login.supportFragmentManager.fragments.none { it is ForgetPwdFragment } }

        fun signIn(password: String) = runBlocking {
            RxRequests.post("/api/guards/signin").add("UserName", phone).add("MpCode", "SXB").add("Password", password)
                .toAwait<Response<LoginUserModel>>().await().data?.userId
        }
        assertEquals(backend.userId(phone), signIn("Fresh#2025"))
        assertTrue(runCatching { signIn("Guard#2024") }.isFailure)
        // The new password goes in the request's body, not in its address.
        val resetRequest = ShadowLog.getLogsForTag("OkHttp").map { it.msg.lineSequence().first() }.single { "reset-guard-password" in it }
        assertTrue(resetRequest, resetRequest.startsWith("Request Url-->：POST ") && "Fresh" !in resetRequest)
    }

    @Test
    fun overseasSignInByMailCode() {
        AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode = Country.US.countryCode
        val login = loginActivity()
        assertTrue(login.supportFragmentManager.fragments.any { it is OverseasLoginFragment })
        val root = login.window.decorView
        // Facebook sign-in: the tap starts the SDK's own sign-in screen instead of throwing.
        AppRun.click(login.findViewById(R.id.clFacebookLogin))
        assertEquals("com.facebook.FacebookActivity", shadowOf(login).nextStartedActivity.component?.className)
        type(root, R.id.inEmail, mail)
        AppRun.click(login.findViewById(R.id.tvSendEmailCode))
        type(root, R.id.inEmailCode, backend.lastCode(mail)!!)
        AppRun.click(login.findViewById(R.id.tvLoginNext))
        waitFor { signedInAs(mail) }
        assertEquals(HomeActivity::class.java.name, startedActivity(login))
    }

    @Test
    fun thirdPartySignInWithoutABoundMailBindsOneAndClosesTheBindOverlay() {
        AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode = Country.US.countryCode
        val login = loginActivity()
        // What the Facebook SDK's callback hands on, for an id that no account has yet: the server asks to bind a mail.
        login.supportFragmentManager.fragments.filterIsInstance<OverseasLoginFragment>().single()
            .login(2, "", "Facebook", "fb-1001", "", "", "", "", "")
        val windows = Shadow.extract<ShadowWindowManagerImpl>(login.windowManager)
        waitFor { windows.views.any { it is BindEmailView } }
        val overlay = windows.views.single { it is BindEmailView }
        type(overlay, R.id.inEmail, mail)
        AppRun.click(overlay.findViewById(R.id.tvSendEmailCode))
        type(overlay, R.id.inEmailCode, backend.lastCode(mail)!!)
        AppRun.click(overlay.findViewById(R.id.btn_submit))
        waitFor { signedInAs(mail) }
        assertTrue(windows.views.none { it is BindEmailView })
    }

    @Test
    fun wechatSignInWithoutPhoneShowsBindPhone() {
        val login = loginActivity()
        AppRun.click(login.findViewById(R.id.clWeiXinLogin))
        // WeChat hands its answer to the app's WXEntryActivity.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { code = backend.wechatCode("oOpen-new-0002", "oUnion-new-0002") })
        val windows = Shadow.extract<ShadowWindowManagerImpl>(login.windowManager)
        waitFor { windows.views.any { it is BindPhoneView } }
        assertFalse(loginMgr.getLoginUserModel()?.isLoginUser() == true)
    }

    /** The login page's language picker: the chosen entry is saved and the login page opens again, in that language. */
    @Test
    fun chosenLanguageShowsTheLoginPageInIt() {
        val config = AppSettingMgr.getInstance().userAppConfigModel!!
        val before = config.languageValue
        val locale = Locale.getDefault()
        fun choose(login: LoginActivity, value: String): LoginActivity {
            AppRun.click(login.findViewById(R.id.tvLanguage))
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            val index = AppSettingMgr.getInstance().languageList.indexOfFirst { it.value == value }
            picker.listView.performItemClick(null, index, index.toLong())
            AppRun.settle()
            return AppRun.launch(shadowOf(login).nextStartedActivity) as LoginActivity
        }
        fun agreement(login: LoginActivity) = login.findViewById<TextView>(R.id.tvAgreementTip).text.toString()
        try {
            val english = choose(loginActivity(), "en")
            assertEquals("en", config.languageValue)
            assertEquals("I have read and agree to the Chinese mainland region's User Agreement and Privacy Policy", agreement(english))
            assertEquals("我已阅读并同意中国大陆地区的《用户协议》和《隐私政策》", agreement(choose(english, "zh")))
        } finally {
            config.languageValue = before
            Locale.setDefault(locale)
        }
    }
}
