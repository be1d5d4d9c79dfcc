package com.briteto.parent.childsettings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.briteto.parent.R
import com.briteto.parent.dashboard.SignedInParent
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The child-settings screen of the seeded children, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h1400dp")
class ChildSettingsTest {
    private val parent = SignedInParent()
    private val iosChild = "c2b8f4e3-1c6a-4f32-9e7d-b2c3d4e5f6a2"

    @After
    fun stop() = parent.stop()

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val windows = listOf(activity.window.decorView) + Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return windows.distinct().flatMap { roots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    private fun texts(activity: Activity) = nodes(activity).map { it.text() }.filter { it.isNotEmpty() }

    private fun click(activity: Activity, text: String) {
        var node: SemanticsNode? = nodes(activity).last { it.text() == text }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        parent.idle()
    }

    /** The status badge that follows a permission row's title. */
    private fun statusOf(activity: Activity, title: Int): String? {
        val all = texts(activity)
        return all.getOrNull(all.indexOf(activity.getString(title)).takeIf { it >= 0 }?.plus(1) ?: return null)
    }

    private fun open(child: String): Activity = Robolectric.buildActivity(ChildSettingsActivity::class.java,
        Intent(parent.app, ChildSettingsActivity::class.java).putExtra("user_id", child)).setup().get()

    @Test
    fun showsChildAndItsPermissionsAndSendsTheAge() {
        val activity = open(parent.androidChild)
        val on = activity.getString(R.string.child_settings_status_on)
        val off = activity.getString(R.string.child_settings_status_off)
        // The status request stores the uploaded device state; the rows follow it.
        parent.waitFor { statusOf(activity, R.string.child_settings_project_media) == on }
        assertTrue(texts(activity).containsAll(listOf("Xiaoming", "Redmi Note 12", "-")))
        assertEquals(on, statusOf(activity, R.string.child_settings_perm_accessibility))
        assertEquals(off, statusOf(activity, R.string.child_settings_perm_device_admin))
        assertEquals(off, statusOf(activity, R.string.child_settings_super_control))
        // Not an "APP"-managed child: no location row; no owner: no exit button.
        assertEquals(null, statusOf(activity, R.string.child_settings_perm_location))
        assertFalse(texts(activity).contains(activity.getString(R.string.child_settings_exit_owner)))

        click(activity, activity.getString(R.string.child_settings_modify))
        // The wheel runs from 18+ (19) down to <3 (2): index 9 is 10.
        nodes(activity).last { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            .config[SemanticsActions.ScrollToIndex].action!!.invoke(9)
        parent.idle()
        click(activity, activity.getString(R.string.word_confirm))
        parent.waitFor {
            val settings = JsonParser.parseString(parent.backend.getObject("strategys-setting/st-c1a7e3d2.json")).asJsonArray
            settings.any { t -> t.asJsonObject["Setting"].asJsonArray.any { it.asJsonObject["Code"].asString == "Age" && it.asJsonObject["Value"].asString == "10" } }
        }
        parent.waitFor { texts(activity).contains("10") }
    }

    @Test
    fun iosChildGetsMdmRowsAndItsActionsLockForAMinute() {
        val activity = open(iosChild) as ChildSettingsActivity
        val on = activity.getString(R.string.child_settings_status_on)
        // The MDM state the stand-in holds: supervised, profile installed (control 2).
        parent.waitFor { statusOf(activity, R.string.child_settings_ios_supervision) == on }
        assertEquals(on, statusOf(activity, R.string.child_settings_ios_profile))
        assertEquals(null, statusOf(activity, R.string.child_settings_perm_device_admin))

        click(activity, activity.getString(R.string.child_settings_hide_icon))
        parent.waitFor { !(activity.loading.value as Boolean) }
        assertNotEquals(activity.getString(R.string.parent_child_operation_failed), ShadowToast.getTextOfLatestToast())
        activity.requestDeviceAction(false)
        assertEquals(activity.getString(R.string.child_settings_action_locked), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun iosRestartAskedWhileAnotherActionRunsIsNotLockedOnceItEnds() {
        val activity = open(iosChild) as ChildSettingsActivity
        parent.waitFor { activity.getCurrentState() != null }
        activity.requestDeviceAction(false)
        assertTrue(activity.loading.value as Boolean)
        // Restart asked while the hide-icon request is still loading: it doesn't run.
        activity.requestDeviceAction(true)
        parent.waitFor { !(activity.loading.value as Boolean) }

        activity.requestDeviceAction(true)
        assertNotEquals(activity.getString(R.string.child_settings_action_locked), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.loading.value as Boolean)
        parent.waitFor { !(activity.loading.value as Boolean) }
    }
}
