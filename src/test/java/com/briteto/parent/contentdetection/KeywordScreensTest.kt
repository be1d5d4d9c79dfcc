package com.briteto.parent.contentdetection

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import com.briteto.parent.AppRun
import com.briteto.parent.R
import com.briteto.parent.contentdetection.model.KeywordUserConfig
import com.briteto.parent.dashboard.SignedInParent
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.model.UserConfigModel
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** The decompiled keyword screens on the seeded Android child's keyword setup (the stand-in's keywords-library.json). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class KeywordScreensTest {
    private lateinit var env: SignedInParent

    @Before
    fun start() {
        env = SignedInParent()
    }

    @After
    fun stop() = AppRun.stop(env.backend)

    private fun <A : KeywordEditActivity> open(type: Class<A>, child: String = env.androidChild, extras: Intent.() -> Unit = {}): A {
        @Suppress("UNCHECKED_CAST")
        val activity = AppRun.launch(Intent(env.app, type).putExtra("childId", child).apply(extras)) as A
        env.waitFor { activity.getKeywordConfig() != null || activity.isFinishing }
        env.idle()
        return activity
    }

    /** The page's merged semantics nodes that show a text, by that text. */
    private fun nodes(activity: Activity): Map<String, SemanticsNode> =
        nodes((activity.findViewById<ComposeView>(R.id.composeView) as ViewGroup).getChildAt(0) as ViewRootForTest)

    private fun nodes(root: ViewRootForTest): Map<String, SemanticsNode> {
        env.idle()
        val found = linkedMapOf<String, SemanticsNode>()
        fun walk(node: SemanticsNode) {
            if (SemanticsProperties.Text in node.config) found[node.config[SemanticsProperties.Text].joinToString("") { it.text }] = node
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.rootSemanticsNode)
        return found
    }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        env.idle()
    }

    private fun switchOf(activity: Activity, text: String) = nodes(activity).getValue(text).config[SemanticsProperties.ToggleableState]

    @Test
    fun aKeywordSwitchedOffInTheSettingsIsSavedAndReloadsOff() {
        val settings = open(ContentDetectionSettingsActivity::class.java)
        assertEquals(ToggleableState.On, switchOf(settings, "loser"))
        click(nodes(settings).getValue("loser"))
        assertEquals(ToggleableState.Off, switchOf(settings, "loser"))
        AppRun.click(settings.findViewById(R.id.text_right))
        val key = ContentDetectionRepository.keywordConfigPath(env.androidChild)
        env.waitFor { env.backend.getObject(key) != null && !settings.isSaving() }

        val stored = Gson().fromJson(env.backend.getObject(key), KeywordUserConfig::class.java)
        assertEquals(listOf("loser" to false), stored.keywords.map { it.text to it.enabled })
        val reopened = open(ContentDetectionSettingsActivity::class.java)
        assertEquals(ToggleableState.Off, switchOf(reopened, "loser"))
        assertEquals(ToggleableState.On, switchOf(reopened, "fight"))
    }

    @Test
    fun aCategoryPageShowsItsKeywords() {
        val page = open(KeywordCategoryActivity::class.java) { putExtra("categoryKey", "bullying") }
        val texts = nodes(page).keys
        assertEquals(listOf("Bullying", "loser", "nobody likes you"), texts.toList())
        assertEquals("Bullying", page.findViewById<TextView>(R.id.text_title).text.toString())
    }

    @Test
    @Config(qualifiers = "h2000dp") // the rule is the list's last row
    fun autoOpenMediaNeedsTheSettingAndOnNewAndroidTheScreenCapturePermission() {
        val setting = """[{"Mode":"FREE","Setting":[{"Code":"KeyWordsAutoOpenMediaService","Value":"true","IsEnabled":true}]}]"""
        fun child(settings: String, sdk: Int, projection: Boolean) = UserConfigModel().also {
            it.userId = "media-" + java.util.UUID.randomUUID()
            it.settingsString = settings
            it.deviceStateString = """{"BRAND":"Xiaomi","SDKInt":$sdk,"ProjectMediaAllowed":$projection}"""
            AppDb.getUserConfigDao().insert(it)
        }.userId
        val label = env.app.getString(R.string.content_detection_settings_auto_open_media)
        fun shown(child: String) = switchOf(open(ContentDetectionSettingsActivity::class.java, child), label)
        assertEquals(ToggleableState.On, shown(child(setting, 34, false)))
        assertEquals(ToggleableState.Off, shown(child(setting, 35, false)))
        assertEquals(ToggleableState.On, shown(child(setting, 35, true)))
        assertEquals(ToggleableState.Off, shown(child(setting.replace("\"true\"", "\"false\""), 34, false)))
    }

    @Test
    fun aCategoryTheSetupLacksClosesThePage() {
        assertTrue(open(KeywordCategoryActivity::class.java) { putExtra("categoryKey", "gambling") }.isFinishing)
    }

    @Test
    fun deletingACustomCategoryAfterTheConfirmSavesTheSetupWithoutItAndCloses() {
        val key = ContentDetectionRepository.keywordConfigPath(env.androidChild)
        env.backend.putObject(key, """{"categories":[{"key":"mine","languageId":"en","source":"custom","enabled":true,"names":{"en":"Mine"}}],""" +
            """"keywords":[{"categoryId":"mine","text":"secret","enabled":true,"op":"update"}]}""")
        val page = open(KeywordCategoryActivity::class.java) { putExtra("categoryKey", "mine") }
        assertEquals(listOf("Mine", "secret"), nodes(page).keys.toList())
        AppRun.click(page.findViewById(R.id.text_right))

        val dialog = ShadowDialog.getLatestDialog()
        fun rootIn(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { rootIn(group.getChildAt(it)) } }
        click(nodes(rootIn(dialog.window!!.decorView)!!).getValue(env.app.getString(R.string.content_category_delete)))
        env.waitFor { page.isFinishing }
        val stored = Gson().fromJson(env.backend.getObject(key), KeywordUserConfig::class.java)
        assertEquals(emptyList<Any>(), stored.categories + stored.keywords)
    }
}
