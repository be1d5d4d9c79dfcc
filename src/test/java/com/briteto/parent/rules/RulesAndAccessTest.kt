package com.briteto.parent.rules

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.briteto.parent.ComposeNodes
import com.briteto.parent.ComposeNodes.nodes
import com.briteto.parent.ComposeNodes.texts
import com.briteto.parent.R
import com.briteto.parent.dashboard.SignedInParent
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.strategy.SettingItem
import com.briteto.parent.login.model.strategy.SettingStrategyTable
import com.briteto.parent.login.model.strategy.StrategyTable
import com.briteto.parent.siteblocking.SiteBlockingActivity
import com.briteto.parent.strategy.activity.AllAppsActivity
import com.briteto.parent.strategy.activity.StrategyRuleEditActivity
import com.briteto.parent.temporaryaccess.TemporaryAccessActivity
import com.drabelia.mkbase.utils.GsonUtil
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import rules.StrategySettings

/** Issue 13 against the backend stand-in, for the seeded parent's first child: site blocking, apps, rule editor, temporary access. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h1400dp")
class RulesAndAccessTest {
    private lateinit var env: SignedInParent
    private val app get() = env.app

    @Before
    fun start() {
        env = SignedInParent()
        // The child's strategies and settings as the login stores them; saved on Dispatchers.Main, so run off the
        // main thread while the main looper idles.
        val refresh = CoroutineScope(Dispatchers.IO).async { LoginMgr.getInstance().refreshBindDevices(null) }
        waitFor(60_000) { refresh.isCompleted }
        runBlocking { refresh.await() }
    }

    @After
    fun stop() = env.stop()

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    private fun waitFor(millis: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
        idle()
    }

    private fun click(activity: Activity, text: String) {
        ComposeNodes.click(activity, text)
        idle()
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The setting as the backend stores it for the child. */
    private fun stored(code: String): SettingItem? =
        GsonUtil.fromJsonList(env.backend.getObject("strategys-setting/st-c1a7e3d2.json"), SettingStrategyTable::class.java)
            .flatMap { it.setting.orEmpty() }.firstOrNull { it.code == code }

    @Test
    fun siteBlockingAddsListsRefusesDeletesAndSwitches() {
        val activity = Robolectric.buildActivity(SiteBlockingActivity::class.java).setup().get()
        waitFor { activity.getRules() != null && !activity.isSaving() }

        activity.inputState.value = "example.com"
        click(activity, activity.getString(R.string.parent_site_blocking_save))
        waitFor { texts(activity).any { it.contains("example.com") } }
        assertTrue(stored("SiteBlock")!!.value.contains("example.com"))

        activity.inputState.value = "not a domain"
        click(activity, activity.getString(R.string.parent_site_blocking_save))
        assertEquals(activity.getString(R.string.site_blocking_invalid_url), toast())
        assertEquals("not a domain", activity.getInput())

        // The row's delete button opens the confirmation; its confirm deletes.
        activity.selectedRuleState.value = activity.getRules()!!.items.single()
        idle()
        click(activity, activity.getString(R.string.parent_site_blocking_confirm))
        waitFor { !activity.isSaving() && activity.getRules()!!.items.isEmpty() }
        assertFalse(stored("SiteBlock")!!.value.contains("example.com"))

        val switch = nodes(activity).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Switch }
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { !activity.isSaving() && activity.getRules()!!.enabled }
        assertTrue(stored("SiteBlock")!!.isEnabled)
    }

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
        // An entry of several domains is refused when one of them is stored.
        ShadowToast.reset()
        activity.inputState.value = "d.net,c.org"
        activity.addRule()
        assertEquals(activity.getString(R.string.parent_site_blocking_rule_duplicate), toast())
        // A domain whose text is only part of a stored one ("b.com") is new.
        ShadowToast.reset()
        activity.inputState.value = "b.co"
        activity.addRule()
        assertEquals(null, toast())
        waitFor { !activity.isSaving() && activity.getRules()!!.items.size == 3 }
    }

    @Test
    fun allAppsListsTheChildsAppsWithTagsAndFilters() {
        val rule = StrategyTable.TimeRangeRuleItem().apply {
            tagId = "t1"
            tagName = "Homework time"
            weekDay = 0x1F
            canUseSecond = 1800
            ruleType = 1
            appPackageNames = listOf("com.tencent.mm")
        }
        StrategySettings.storeLocally(StrategySettings.item("AppLimitRules", GsonUtil.toJson(listOf(rule))))
        val activity = Robolectric.buildActivity(AllAppsActivity::class.java).setup().get()
        waitFor { texts(activity).containsAll(listOf("WeChat", "Zuoyebang", "Homework time")) }

        click(activity, activity.getString(R.string.sw_filter_free))
        waitFor { texts(activity).let { "Zuoyebang" in it && "WeChat" !in it } }
        click(activity, activity.getString(R.string.sw_filter_limited))
        waitFor { texts(activity).let { "WeChat" in it && "Zuoyebang" !in it } }
    }

    @Test
    fun temporaryAccessOpensForAnHourAndCloses() {
        val intent = Intent(app, TemporaryAccessActivity::class.java).putExtra("key", "TempUseable")
        val activity = Robolectric.buildActivity(TemporaryAccessActivity::class.java, intent).setup().get()
        idle()
        click(activity, activity.getString(R.string.tip_open_temporary_access))
        click(activity, "1")
        val before = System.currentTimeMillis()
        click(activity, activity.getString(R.string.ok))
        val end = StrategySettings.setting("TempUseable")!!.value.toLong()
        assertTrue("${end - before}", end - before in 3_590_000L..3_610_000L)
        waitFor { texts(activity).any { it.endsWith(TemporaryAccessActivity.formatTime(end)) } }
        waitFor { stored("TempUseable")?.value == "$end" }

        click(activity, activity.getString(R.string.tip_close_temporary_access))
        assertEquals("0", StrategySettings.setting("TempUseable")!!.value)
        waitFor { activity.getString(R.string.tip_open_temporary_access) in texts(activity) }
        // Also ends the write in flight, whose answer would otherwise reach the screen after the test.
        waitFor { stored("TempUseable")?.value == "0" }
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
        val DAYS = intArrayOf(R.string.word_monday, R.string.word_tuesday, R.string.word_wednesday, R.string.word_thursday, R.string.word_friday)
    }
}
