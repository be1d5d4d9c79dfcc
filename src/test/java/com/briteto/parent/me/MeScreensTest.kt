package com.briteto.parent.me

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
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.briteto.parent.AppRun
import com.briteto.parent.R
import com.briteto.parent.binddevice.BindChildDeviceActivity
import com.briteto.parent.login.manager.LoginMgr
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import personal.PersonalInfoPageState

/** The Me side's screens against the backend stand-in: personal info, health-device password, child devices, uninstall guide. */
@RunWith(RobolectricTestRunner::class)
class MeScreensTest {
    private val backend = AppRun.backend()

    @After
    fun stop() = AppRun.stop(backend)

    /** The seeded parent's stored session, Home started (it loads the parent's info and children), then [screen]. */
    private fun <A : Activity> open(screen: Class<A>): A {
        AppRun.storeSession(backend)
        AppRun.startFromLauncher()
        assertTrue(AppRun.waitFor {
            LoginMgr.getInstance().getBindInfoModel().deviceUserList.size == 2 &&
                LoginMgr.getInstance().getUserInfoModel()?.name == "Li Hua"
        })
        @Suppress("UNCHECKED_CAST")
        return AppRun.launch(Intent(AppRun.app, screen)) as A
    }

    @Test
    fun healthDevicePasswordIsCreatedThenFoundForTheDeviceId() {
        val page = open(HealthDevicePasswordActivity::class.java)
        val b = page.binding
        assertTrue(AppRun.waitFor { b.cardCreate.isVisible })
        AppRun.click(b.cardCreate)
        assertTrue(AppRun.waitFor { b.cardRecord.isVisible })
        val password = b.tvReadablePassword.text.toString()
        assertEquals(6, password.length)

        assertFalse(b.btnSearch.isEnabled)
        b.etDeviceId.setText(" HD-0042 ")
        AppRun.click(b.btnSearch)
        assertTrue(AppRun.waitFor { b.cardReveal.isVisible })
        assertEquals("HD-0042", b.tvReadableQuestion.text.toString())
        assertEquals(password, b.tvReadablePassword.text.toString())
        // The device's password shows on request; the next manual search waits out the cooldown.
        assertFalse(b.tvReadableAnswer.isVisible)
        AppRun.click(b.layAnswerToggle)
        assertTrue(b.tvReadableAnswer.isVisible && b.tvReadableAnswer.text.length == 6)
        assertFalse(b.btnSearch.isEnabled)
        assertTrue(b.btnSearch.text.endsWith("s"))
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the Compose node in the screen's windows (its dialogs included) that shows [text]. */
    private fun clickText(activity: Activity, text: String) {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        val windows = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
        var node: SemanticsNode? = windows.flatMap { composeRoots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        AppRun.settle()
    }

    @Test
    fun personalInfoShowsTheParentAndLogoutConfirmSignsOut() {
        val page = open(PersonalInfoActivity::class.java)
        assertEquals("Li Hua", page.binding.tvName.text.toString())
        assertEquals(AppRun.PHONE, page.binding.tvPhone.text.toString())

        page.setPageState(PersonalInfoPageState.LOGOUT)
        AppRun.settle()
        clickText(page, page.getString(android.R.string.cancel))
        assertTrue(LoginMgr.getInstance().getLoginUserModel()!!.isLoginUser())

        page.setPageState(PersonalInfoPageState.LOGOUT)
        AppRun.settle()
        clickText(page, page.getString(android.R.string.ok))
        assertTrue(AppRun.waitFor { LoginMgr.getInstance().getLoginUserModel()?.isLoginUser() != true })
    }

    private fun rows(page: Activity): List<View> {
        val list = page.findViewById<RecyclerView>(R.id.rvDevices)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun childDeviceListListsTheChildrenAndARowSelectsIt() {
        val page = open(ChildDeviceListActivity::class.java)
        AppRun.settle()
        val names = rows(page).map { it.findViewById<TextView>(R.id.tvDeviceName).text.toString() }
        assertEquals(setOf("Xiaoming", "Xiaohong"), names.toSet())

        val other = rows(page).first { it.findViewById<TextView>(R.id.tvDeviceName).text != LoginMgr.getInstance().getSelectBindUser()!!.name }
        AppRun.click(other)
        assertEquals(other.findViewById<TextView>(R.id.tvDeviceName).text, LoginMgr.getInstance().getSelectBindUser()!!.name)
        assertTrue(page.isFinishing)
    }

    @Test
    fun uninstallGuideOpensForAChildAndNextLeadsToConnecting() {
        val list = open(ChildDeviceListActivity::class.java)
        AppRun.settle()
        AppRun.click(rows(list)[0].findViewById(R.id.tvUninstall))
        val guide = AppRun.follow(list)
        assertTrue(guide is ChildUninstallGuideActivity)

        val next = guide.findViewById<View>(R.id.btnNext)
        AppRun.click(next)
        assertTrue(guide.findViewById<View>(R.id.gpRestrict).isVisible)
        assertEquals(null, shadowOf(guide).nextStartedActivity)
        AppRun.click(next)
        assertEquals(BindChildDeviceActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }
}
