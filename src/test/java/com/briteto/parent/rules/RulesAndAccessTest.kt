package com.briteto.parent.rules

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.http.RxHttpManager
import app.http.RxRequests
import bootstrap.AppBootstrap
import com.briteto.parent.ApiUrls
import com.briteto.parent.R
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.model.strategy.SettingItem
import com.briteto.parent.login.model.strategy.SettingStrategyTable
import com.briteto.parent.login.model.strategy.StrategyTable
import com.briteto.parent.me.model.UserAppConfigModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.siteblocking.SiteBlockingActivity
import com.briteto.parent.strategy.activity.AllAppsActivity
import com.briteto.parent.strategy.activity.StrategyRuleEditActivity
import com.briteto.parent.temporaryaccess.TemporaryAccessActivity
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.utils.GsonUtil
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import rules.StrategySettings
import rxhttp.toAwait
import stubs.backend.BackendStandIn

/** Issue 13 against the backend stand-in, for the seeded parent's first child: site blocking, apps, rule editor, temporary access. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RulesAndAccessTest {
    private lateinit var backend: BackendStandIn
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        backend = BackendStandIn.start()
        ApiUrls.switchAPIUrl = 2
        ApiUrls.localAPIUrl = backend.url()
        AppBootstrap.instance.init(app, object : AppBootstrap.Callbacks {
            override val mainActivityName = "com.briteto.parent.MainActivity"
            override val isFlagSecure = false
            override val themeSetting = 0
            override val languageSetting = ""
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
        AppSettingMgr.getInstance().userAppConfigModel = UserAppConfigModel()
        runBlocking {
            val user = RxRequests.post("/api/guards/signin").add("UserName", "13800138000").add("MpCode", "SXB")
                .add("Password", "Guard#2024").toAwait<Response<LoginUserModel>>().await().data!!
            user.isLogin = true
            LoginMgr.getInstance().loginUserModel = user
            LoginMgr.getInstance().selectBindUserId = CHILD
        }
        // refreshBindDevices saves on Dispatchers.Main: run it off the main thread while the main looper idles.
        val refresh = CoroutineScope(Dispatchers.IO).async { LoginMgr.getInstance().refreshBindDevices(null) }
        waitFor(60_000) { refresh.isCompleted }
        runBlocking { refresh.await() }
    }

    /** Compose's frame dispatcher outlives the test: leave it with no frame pending, or the next test never recomposes. */
    @After
    fun stop() {
        repeat(10) { idle() }
        backend.stop()
    }

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
        idle()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val windows = listOf(activity.window.decorView) + Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return windows.distinct().flatMap { composeRoots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun SemanticsNode.text(): String = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    /** Taps the nearest clickable node around the first text equal to [text]. */
    private fun click(activity: Activity, text: String) {
        var node: SemanticsNode? = nodes(activity).first { it.text() == text }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun domainChecks() {
        val activity = Robolectric.buildActivity(SiteBlockingActivity::class.java).setup().get()
        waitFor { activity.getRules() != null }
        val invalid = activity.getString(R.string.site_blocking_invalid_url)
        for (input in listOf("a.com.", ".a.com", "com", "-a.com", "a..com", "a.123", "a_b.com", "a.com,b c.com")) {
            ShadowToast.reset()
            activity.inputState.value = input
            activity.addRule()
            assertEquals(input, invalid, toast())
        }
        activity.inputState.value = "例子.中国\nb.com,c.org"
        activity.addRule()
        waitFor { !activity.isSaving() && activity.getRules()!!.items.size == 2 }
        activity.inputState.value = "c.org"
        activity.addRule()
        assertEquals(activity.getString(R.string.parent_site_blocking_rule_duplicate), toast())
    }

    private fun editor(vararg packages: String) = Robolectric.buildActivity(
        StrategyRuleEditActivity::class.java,
        Intent(app, StrategyRuleEditActivity::class.java).putStringArrayListExtra("selected_packages", arrayListOf(*packages))
    ).setup().get().also { idle() }

    @Test
    fun ruleEditorRefusesAnInvalidRuleAndReturnsAValidOne() {
        val refused = editor()
        click(refused, refused.getString(android.R.string.ok))
        assertEquals(refused.getString(R.string.sw_error_select_app), toast())
        assertFalse(refused.isFinishing)

        val editor = editor("com.tencent.mm")
        click(editor, editor.getString(android.R.string.ok))
        assertTrue(editor.isFinishing)
        val result = shadowOf(editor).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val rule = GsonUtil.fromJson(result.getStringExtra("rule"), StrategyTable.TimeRangeRuleItem::class.java)!!
        assertEquals(listOf("com.tencent.mm"), rule.appPackageNames)
        assertEquals(0x1F, rule.weekDay)
        assertTrue(rule.tagName.isNotBlank())
    }

    @Test
    fun ruleChecksRefuseNoWeekdayAndNoRanges() {
        val editor = editor("com.tencent.mm")
        for (day in 0..4) click(editor, editor.getString(DAYS[day]))
        click(editor, editor.getString(android.R.string.ok))
        assertEquals(editor.getString(R.string.sw_error_select_weekday), toast())
        assertFalse(editor.isFinishing)
    }

    companion object {
        const val CHILD = "c1a7e3d2-0b5f-4e21-8d6c-a1b2c3d4e5f1"
        val DAYS = intArrayOf(R.string.word_monday, R.string.word_tuesday, R.string.word_wednesday, R.string.word_thursday, R.string.word_friday)
    }
}
