package com.briteto.parent

import android.content.Intent
import android.view.ViewGroup
import app.http.RxRequests
import com.briteto.parent.chooseterminal.ChooseTerminalActivity
import com.briteto.parent.dashboard.DashboardFragment
import com.briteto.parent.hometabbar.HomeActivity
import com.briteto.parent.login.LoginActivity
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.permission.AgreementSummaryActivity
import com.briteto.parent.start.StartActivity
import com.drabelia.mkbase.http.Response
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rxhttp.toAwait
import stubs.backend.BackendStandIn

/** The app's start from the launcher intent, as a phone starts it (issue 4). */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val backend: BackendStandIn = AppRun.backend()

    @After
    fun stop() = AppRun.stop(backend)

    @Test
    fun firstRunPassesIntroAgreementAndChoiceToLogin() {
        HomeActivity.haveShowStart = false
        AgreementSummaryActivity.confirmPrivacyAgreement = false
        ChooseTerminalActivity.chooseTerminalParent = false
        LoginMgr.getInstance().setLoginUserModel(null)
        var top = AppRun.startFromLauncher()
        assertTrue(top.javaClass.name, top is StartActivity)
        AppRun.click(top.findViewById<android.view.View>(R.id.bt_start_guard))
        top = AppRun.follow(top)
        assertTrue(top.javaClass.name, top is AgreementSummaryActivity)
        AppRun.click(top.findViewById<android.view.View>(R.id.bt_agree))
        assertTrue(AgreementSummaryActivity.isAgreementChecked())
        top = AppRun.follow(top)
        assertTrue(top.javaClass.name, top is ChooseTerminalActivity)
        AppRun.click(top.findViewById<android.view.View>(R.id.bt_parent))
        top = AppRun.follow(top)
        assertTrue(top.javaClass.name, top is LoginActivity)
    }

    @Test
    fun storedSessionOpensHomeWhoseTabsSwitch() {
        AppRun.storeSession(backend)
        val home = AppRun.startFromLauncher() as HomeActivity
        val tabs = home.findViewById<ViewGroup>(R.id.nav_view)
        assertEquals(home.fragments.size, tabs.childCount)
        for (i in tabs.childCount - 1 downTo 0) {
            AppRun.click(tabs.getChildAt(i))
            home.fragments.forEachIndexed { j, fragment -> assertEquals("tab $i, fragment $j", j != i, fragment.isHidden) }
        }
        // Back on the Dashboard tab, over its pager's pages, is the Dashboard's own: the launcher's home screen.
        AppRun.click(tabs.getChildAt(home.fragments.indexOfFirst { it is DashboardFragment }))
        while (shadowOf(home).nextStartedActivity != null) Unit
        @Suppress("DEPRECATION") home.onBackPressed()
        assertTrue(shadowOf(home).nextStartedActivity?.hasCategory(Intent.CATEGORY_HOME) == true)
        // The launcher's home is shown over Home, which stays.
        assertFalse(home.isFinishing)
    }

    @Test
    fun rejectedTokenReturnsToLogin() {
        AppRun.storeSession(backend, token = "no-such-token")
        val first = AppRun.startFromLauncher()
        AppRun.waitFor { LoginMgr.getInstance().getLoginUserModel()?.isLoginUser() != true }
        val top = AppRun.follow(first)
        assertTrue(top.javaClass.name, top is LoginActivity)
        // A request still under way with the refused token fails after the logout: no one is signed in, so
        // nothing changes and the login page isn't opened again.
        runBlocking { runCatching { RxRequests.newRequest("/api/guards/user-info").l("token", "no-such-token").toAwait<Response<Any>>().await() } }
        AppRun.settle()
        assertNull(shadowOf(top).nextStartedActivity)
        assertFalse(LoginMgr.getInstance().getLoginUserModel()?.isLoginUser() == true)
    }
}
