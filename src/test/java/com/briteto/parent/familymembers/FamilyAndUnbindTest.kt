package com.briteto.parent.familymembers

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.briteto.parent.R
import com.briteto.parent.childsettings.ChildUnbindUninstallActivity
import com.briteto.parent.dashboard.SignedInParent
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The family-members list and the unbind checklist of the seeded Android child, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FamilyAndUnbindTest {
    private val parent = SignedInParent()

    @After
    fun stop() = parent.stop()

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

    private fun texts(activity: Activity): List<String> = nodes(activity).map { it.text() }.filter { it.isNotEmpty() }

    private fun click(activity: Activity, text: String) {
        var node: SemanticsNode? = nodes(activity).last { it.text() == text }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        parent.idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The status chip that follows an item's title and description. */
    private fun statusOf(activity: Activity, title: Int): String {
        val all = texts(activity)
        return all[all.indexOf(activity.getString(title)) + 2]
    }

    @Test
    fun familyListShowsGuardiansAndInviteRefusesBadNumber() {
        val activity = Robolectric.buildActivity(FamilyMembersActivity::class.java,
            Intent(parent.app, FamilyMembersActivity::class.java).putExtra("user_id", parent.androidChild)).setup().get()
        parent.waitFor { texts(activity).contains("13900139000") }
        val shown = texts(activity)
        assertTrue(shown.containsAll(listOf("13800138000", activity.getString(R.string.family_members_tag_master),
            activity.getString(R.string.family_members_tag_member))))
        // The signed-in master may manage the other guardian: its row opens the action sheet.
        click(activity, "13900139000")
        assertTrue(texts(activity).contains(activity.getString(R.string.family_members_remove)))
        click(activity, activity.getString(R.string.word_cancel_action))

        views(activity.window.decorView).filterIsInstance<TextView>()
            .first { it.text == activity.getString(R.string.family_members_invite) }.performClick()
        parent.idle()
        val ok = activity.getString(android.R.string.ok)
        fun enter(number: String) {
            nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
                .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(number))
            parent.idle()
            click(activity, ok)
        }
        enter("12800138000")
        assertTrue(texts(activity).contains("* 格式不正确"))
        assertFalse(texts(activity).contains(activity.getString(R.string.family_members_title)))
        enter("13700137000")
        assertFalse(texts(activity).contains("* 格式不正确"))
        assertTrue(texts(activity).containsAll(listOf(activity.getString(R.string.family_members_title), "13700137000")))
    }

    @Test
    @Config(qualifiers = "h1000dp") // the whole checklist inside the lazy list's viewport
    fun unbindChecklistFollowsChildState() {
        val intent = Intent(parent.app, ChildUnbindUninstallActivity::class.java).putExtra("user_id", parent.androidChild)
            .putExtra("current_guardian_is_master", true).putExtra("guardian_count", 2)
        val controller = Robolectric.buildActivity(ChildUnbindUninstallActivity::class.java, intent).setup()
        val activity = controller.get()
        parent.waitFor { texts(activity).contains("13900139000") }
        val success = activity.getString(R.string.parent_child_status_success)
        val pending = activity.getString(R.string.parent_child_status_pending)
        val failed = activity.getString(R.string.parent_child_status_failed)
        assertEquals(success, statusOf(activity, R.string.unbind_item_online_title))
        assertEquals(pending, statusOf(activity, R.string.unbind_item_guardians_title))
        assertEquals(success, statusOf(activity, R.string.unbind_item_protection_title))

        // The child turns on its device admin and drops off the network: the page reloads on return.
        val key = "device-state/Redmi Note 12/RN12A0000001.json"
        val state = JsonParser.parseString(parent.backend.getObject(key)).asJsonObject
        state.addProperty("PermDeviceAdmin", true)
        state.addProperty("isNetworkOn", false)
        parent.backend.putObject(key, state.toString())
        controller.pause().resume()
        parent.waitFor { statusOf(activity, R.string.unbind_item_protection_title) == pending }
        assertEquals(failed, statusOf(activity, R.string.unbind_item_online_title))
    }
}
