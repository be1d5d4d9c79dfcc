package com.briteto.parent.dashboard

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.http.RxHttpManager
import app.http.RxRequests
import bootstrap.AppBootstrap
import com.briteto.parent.AppRun
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.BindInfoModel
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.model.UserInfoModel
import com.briteto.parent.me.model.UserAppConfigModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.oss.OssHelper
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import rxhttp.toAwait
import stubs.backend.BackendStandIn

/**
 * The seeded parent (13800138000) signed in against the backend stand-in, the Android child selected and object
 * storage set up, as the app stands after its login; test code only.
 */
class SignedInParent {
    val backend: BackendStandIn = AppRun.backend()
    val app = ApplicationProvider.getApplicationContext<Application>()
    val androidChild = "c1a7e3d2-0b5f-4e21-8d6c-a1b2c3d4e5f1"
    lateinit var user: LoginUserModel

    init {
        AppRun.bootstrap()
        AppSettingMgr.getInstance().userAppConfigModel = UserAppConfigModel()
        runBlocking {
            user = RxRequests.post("/api/guards/signin").add("UserName", "13800138000").add("MpCode", "SXB")
                .add("Password", "Guard#2024").toAwait<Response<LoginUserModel>>().await().data!!
            user.isLogin = true
            LoginMgr.getInstance().loginUserModel = user
            val bindInfo = RxRequests.newRequest("/api/guards/guard-bind-devices").l("token", user.token)
                .add("guardUserId", user.userId).toAwait<Response<BindInfoModel>>().await().data!!
            LoginMgr.getInstance().selectBindUserId = androidChild
            bindInfo.deviceUserList.forEach { it.isSelected = it.deviceUserId == androidChild }
            LoginMgr.getInstance().saveBindInfo(bindInfo)
        }
        loadUserInfo()
        // The membership is judged against the server clock, as the dashboard's day check stores it.
        LoginMgr.getInstance().apiUnixTime = System.currentTimeMillis()
        OssHelper.fetchStsAndInit()
    }

    fun loadUserInfo() = runBlocking {
        LoginMgr.getInstance().setUserInfoModel(
            RxRequests.newRequest("/api/guards/user-info").l("token", user.token).add("guardUserId", user.userId)
                .toAwait<Response<UserInfoModel>>().await().data
        )
    }

    /** A month of membership bought through the store stand-in's order hand-on (test code sets it paid). */
    fun buyMembership() {
        runBlocking {
            RxRequests.post("/api/guards-overseas/google-order").l("token", user.token).add("ProductId", "vip_month")
                .add("OrderId", "GPA.test-0001").add("Token", "purchase-token").toAwait<Response<Any>>().await()
        }
        loadUserInfo()
    }

    /** The records of a stored day file ("{..},\n" per record). */
    fun records(key: String): JsonArray {
        val text = backend.getObject(key) ?: return JsonArray()
        return JsonParser.parseString("[" + text.trim().removeSuffix(",") + "]").asJsonArray
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The selected child's strategies and settings synced into its local config, as a hub push has the app do. */
    fun syncChildConfig(): BindUserModel {
        val child = LoginMgr.getInstance().getSelectBindUser()!!
        thread {
            runBlocking {
                UserDataMgr.getInstance().checkStrategiesDataUpdate(child, "test")
                UserDataMgr.getInstance().checkSettingsDataUpdate(child, "test")
                UserDataMgr.getInstance().handleState(child, "test")
            }
        }
        waitFor { AppDb.getUserConfigDao().loadUserConfig(androidChild)?.let { it.settings.isNotEmpty() && it.controlModel.isNotEmpty() } == true }
        return child
    }

    /** Idles the main looper until [done] holds, while requests answer on their own threads. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    fun stop() = backend.stop()
}
