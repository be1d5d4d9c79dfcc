package com.briteto.parent.contentdetection

import android.app.Activity
import android.content.Intent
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
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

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

    private fun <A : KeywordEditActivity> open(type: Class<A>, extras: Intent.() -> Unit = {}): A {
        @Suppress("UNCHECKED_CAST")
        val activity = AppRun.launch(Intent(env.app, type).putExtra("childId", env.androidChild).apply(extras)) as A
        env.waitFor { activity.getKeywordConfig() != null }
        env.idle()
        return activity
    }

    /** The page's merged semantics nodes that show a text, by that text. */
    private fun nodes(activity: Activity): Map<String, SemanticsNode> {
        env.idle()
        val root = (activity.findViewById<ComposeView>(R.id.composeView) as ViewGroup).getChildAt(0) as ViewRootForTest
        val found = linkedMapOf<String, SemanticsNode>()
        fun walk(node: SemanticsNode) {
            if (SemanticsProperties.Text in node.config) found[node.config[SemanticsProperties.Text].joinToString("") { it.text }] = node
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.rootSemanticsNode)
        return found
    }

    private fun switchOf(activity: Activity, text: String) = nodes(activity).getValue(text).config[SemanticsProperties.ToggleableState]

    @Test
    fun aKeywordSwitchedOffInTheSettingsIsSavedAndReloadsOff() {
        val settings = open(ContentDetectionSettingsActivity::class.java)
        assertEquals(ToggleableState.On, switchOf(settings, "loser"))
        nodes(settings).getValue("loser").config[SemanticsActions.OnClick].action!!.invoke()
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
}
