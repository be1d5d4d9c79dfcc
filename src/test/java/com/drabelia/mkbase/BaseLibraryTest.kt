package com.drabelia.mkbase

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.http.RxHttpManager
import app.http.RxRequests
import bootstrap.AppBootstrap
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.CodeException
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.view.CommonLoadView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import res.IdRes
import rxhttp.toAwait
import stubs.backend.BackendStandIn

/** The base library's jobs, started the way AppApplication starts them (AppBootstrap.init with the host's settings). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BaseLibraryTest {
    private lateinit var backend: BackendStandIn
    private val tokenInvalid = mutableListOf<Int>()

    class HostActivity : BaseActivity()

    @Before
    fun start() {
        backend = BackendStandIn.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppBootstrap.instance.init(app, object : AppBootstrap.Callbacks {
            override val mainActivityName = HostActivity::class.java.name
            override val isFlagSecure = false
            override val themeSetting = 1
            override val languageSetting = ""
            override val serverBaseUrl get() = backend.url()
            override val deviceId = "SN-TEST"
            override val appVersionName = "1.0"
            override val isDebug = false
            override val isNotProdApi = true
            override val signKey = ""
            override val signKeyN = ""
            override val cloudDeviceId = ""
            override fun onTokenInvalid(code: Int, message: String) {
                tokenInvalid += code
            }
            override fun showInstallChildTip(activity: Activity) {}
            override fun onAgreementAccepted() {}
        })
        RxHttpManager.init(false)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun responseModelParsedByGsonUtil() {
        val ok = GsonUtil.fromJson("{\"Code\":200,\"Message\":\"success\",\"Data\":{\"a\":1}}", Response::class.java)!!
        assertEquals(200, ok.code)
        assertEquals("success", ok.message)
        assertEquals(mapOf("a" to 1.0), ok.data)
        // Lenient reading: an empty number is 0, a missing field keeps its default, broken JSON gives null.
        val empty = GsonUtil.fromJson("{Code:'', Data:null}", Response::class.java)!!
        assertEquals(0, empty.code)
        assertEquals("未正常进行解析,请联系管理员", empty.message)
        assertNull(GsonUtil.fromJson("{\"Code\":", Response::class.java))
    }

    @Test
    fun emptyServerValueOfANullableNumberParsesAsZero() {
        // As for primitives: the server's "" in a nullable number is 0, and the bean is kept.
        assertEquals(Amounts(0, 0L, 0.0), GsonUtil.fromJson("{\"count\":\"\",\"size\":\"\",\"rate\":\"\"}", Amounts::class.java))
    }

    private data class Amounts(val count: Int? = null, val size: Long? = null, val rate: Double? = null)

    @Test
    fun loadingOverlayShownAndDismissedOnActivity() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val before = content.childCount
        val view = CommonLoadView.show("Loading…")!!
        assertSame(content, view.parent)
        assertEquals("Loading…", view.findViewById<TextView>(IdRes.loading_text).text.toString())
        view.dismiss()
        assertEquals(before, content.childCount)
        CommonLoadView.show()
        CommonLoadView.dismissAll()
        assertEquals(before, content.childCount)
    }

    @Test
    fun requestRoundTripThroughRxRequests() = runBlocking {
        val serverTime = RxRequests.get("/api/systems/unix-time").toAwait<Long>().await()
        assertTrue(Math.abs(System.currentTimeMillis() - serverTime) < 60_000)
        // A business code 401 goes to the host's token-invalid hook and fails the request.
        try {
            RxRequests.newRequest("/api/guards/user-info").l("token", "expired").toAwait<Response<Any>>().await()
            fail()
        } catch (e: CodeException) {
            assertEquals(401, e.errorCode)
        }
        assertEquals(listOf(401), tokenInvalid)
    }

    @Test
    fun objectStoragePutAndGetThroughOssHelper() = runBlocking {
        assertEquals(0L, OssHelper.getDataVersion(objectKey = "users/u1/settings.json"))
        OssHelper.uploadString("users/u1/settings.json", "{\"theme\":2}")
        assertEquals("{\"theme\":2}", backend.getObject("users/u1/settings.json"))
        assertEquals("{\"theme\":2}", OssHelper.getObject("users/u1/settings.json"))
        assertTrue(OssHelper.getDataVersion(objectKey = "users/u1/settings.json") > 0)
    }
}
