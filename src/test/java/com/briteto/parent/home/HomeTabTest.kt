package com.briteto.parent.home

import androidx.core.view.isVisible
import com.briteto.parent.AppRun
import com.briteto.parent.R
import com.briteto.parent.ApiUrls
import com.briteto.parent.hometabbar.HomeActivity
import com.briteto.parent.login.LoginActivity
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.me.MeFragment
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.me.viewmodel.Country
import com.briteto.parent.shop.ShopFragment
import com.drabelia.mkwebview.MKWebViewFragment
import com.drabelia.mkwebview.MKWebViewActivity
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import stubs.backend.BackendStandIn

/** The Home tab against the seeded parent and children of the backend stand-in (issue 6). */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val backend: BackendStandIn = AppRun.backend()
    private val token = backend.issueToken(AppRun.PHONE)

    @After
    fun stop() = AppRun.stop(backend)

    private fun home(): HomeFragment {
        AppRun.storeSession(backend, token)
        val home = AppRun.startFromLauncher() as HomeActivity
        return home.fragments[0] as HomeFragment
    }

    private fun confirmDialog() = AppRun.click(ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_confirm))

    @Test
    fun headerShowsTheSelectedChildAndFollowsTheSwitch() {
        val fragment = home()
        AppRun.waitFor { LoginMgr.getInstance().getSelectBindUser() != null }
        val first = LoginMgr.getInstance().getSelectBindUser()!!
        assertTrue(first.name in listOf("Xiaoming", "Xiaohong"))
        assertTrue(fragment.binding.tvBindUser.text.startsWith(first.name))

        AppRun.click(fragment.binding.tvBindUser)
        val other = LoginMgr.getInstance().getBindInfoModel().deviceUserList.indexOfFirst { it.deviceUserId != first.deviceUserId }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(other)
        AppRun.settle()
        val now = LoginMgr.getInstance().getSelectBindUser()!!
        assertNotEquals(first.deviceUserId, now.deviceUserId)
        assertTrue(fragment.binding.tvBindUser.text.startsWith(now.name))
    }

    @Test
    fun switchingToAnOfflineChildReportsItOffline() {
        listOf("c1a7e3d2-0b5f-4e21-8d6c-a1b2c3d4e5f1", "c2b8f4e3-1c6a-4f32-9e7d-b2c3d4e5f6a2").forEach { backend.setOnline(it, false) }
        val fragment = home()
        AppRun.waitFor { LoginMgr.getInstance().getSelectBindUser() != null }
        val first = LoginMgr.getInstance().getSelectBindUser()!!
        AppRun.click(fragment.binding.tvBindUser)
        val other = LoginMgr.getInstance().getBindInfoModel().deviceUserList.indexOfFirst { it.deviceUserId != first.deviceUserId }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(other)
        AppRun.settle()
        val now = LoginMgr.getInstance().getSelectBindUser()!!.deviceUserId
        AppRun.waitFor { UserDataMgr.getInstance().getOnlineStatus().value == Pair(now, false) }
        assertEquals(Pair(now, false), UserDataMgr.getInstance().getOnlineStatus().value)
    }

    @Test
    fun lockSendsTheScreenLockSetting() {
        // A paid plan, bought at the stand-in as the store's purchase would report it.
        OkHttpClient().newCall(Request.Builder().url(backend.url() + "/api/guards-overseas/google-order")
            .header("token", token)
            .post(FormBody.Builder().add("ProductId", "vip_month").add("OrderId", "GPA.test-1").add("Token", "purchase-1").build())
            .build()).execute().close()
        val fragment = home()
        AppRun.waitFor { LoginMgr.getInstance().getBindInfoModel().deviceUserList.isNotEmpty() }
        val android = LoginMgr.getInstance().getBindInfoModel().deviceUserList.first { !it.isIOS }
        LoginMgr.getInstance().selectBindUser(android, fragment.requireActivity())
        AppRun.settle()

        AppRun.click(fragment.binding.clYijiansuoping)
        confirmDialog()
        assertTrue(AppRun.waitFor {
            JsonParser.parseString(backend.getObject("strategys-setting/st-c1a7e3d2.json")).asJsonArray
                .flatMap { it.asJsonObject["Setting"].asJsonArray }.map { it.asJsonObject }
                .any { it["Code"].asString == "ScreenLock" && it["Value"].asString == "1" }
        })
    }

    @Test
    fun familyTileOpensItsPageWithTheUsersValues() {
        val fragment = home()
        AppRun.click(fragment.binding.clJiatingchengyuan)
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(MKWebViewActivity::class.java.name, started.component!!.className)
        val url = JsonParser.parseString(started.getStringExtra("config")).asJsonObject["url"].asString
        assertTrue(url, url.contains("AddGuard?") && url.contains("token=$token") && url.contains("userid=${backend.userId(AppRun.PHONE)}"))
    }

    @Test
    fun vipTileForAnExpiredAccountShowsTheMembershipPrompt() {
        // The seeded parent has never paid: once the stand-in's user info is in, the membership counts as expired.
        val fragment = home()
        AppRun.waitFor { LoginMgr.getInstance().getSelectBindUser() != null && LoginMgr.getInstance().getUserInfoModel()?.expiryTimestamp == 0L }
        val activity = fragment.requireActivity()
        while (shadowOf(activity).nextStartedActivity != null) Unit

        AppRun.click(fragment.binding.clShijianguihua)
        assertNull(shadowOf(activity).nextStartedActivity)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        val subscribe = prompt.findViewById<TextView>(R.id.tv_confirm)
        assertEquals(activity.getString(R.string.home_vip_subscribe_now), subscribe.text)
        // Its button leads to the membership page, not to the tile's.
        AppRun.click(subscribe)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MKWebViewActivity::class.java.name, started.component!!.className)
        val url = JsonParser.parseString(started.getStringExtra("config")).asJsonObject["url"].asString
        assertTrue(url, url.startsWith(ApiUrls.vipCardUrl.substringBefore('?')))
    }

    @Test
    fun tileTappedWhenSignedOutGoesToLogin() {
        val fragment = home()
        val activity = fragment.requireActivity()
        AppRun.waitFor { LoginMgr.getInstance().getSelectBindUser() != null }
        while (shadowOf(activity).nextStartedActivity != null) Unit
        // The session is gone (as after the server refused the token), the screen still stands.
        LoginMgr.getInstance().setLoginUserModel(LoginUserModel())
        AppRun.click(fragment.binding.clShijianguihua)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        LoginMgr.getInstance().setLoginUserModel(null)
    }

    @Test
    fun shopAndMeTabsLoadTheirPages() {
        val home = home().requireActivity() as HomeActivity
        val tabs = home.findViewById<android.view.ViewGroup>(R.id.nav_view)
        fun open(label: Int, type: Class<out MKWebViewFragment>): String {
            val tab = (0 until tabs.childCount).map { tabs.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_tab).text == home.getString(label) }
            AppRun.click(tab)
            val page = home.supportFragmentManager.fragments.first { type.isInstance(it) } as MKWebViewFragment
            assertFalse(page.isHidden)
            return shadowOf(page.getBridgeWebView()).lastLoadedUrl
        }
        val user = "token=$token&userid=${backend.userId(AppRun.PHONE)}"
        val shop = open(R.string.tabbar_shop, ShopFragment::class.java)
        assertTrue(shop, shop.startsWith(ApiUrls.mallUrl.substringBefore('?')) && shop.contains(user))
        val me = open(R.string.tabbar_notifications, MeFragment::class.java)
        assertTrue(me, me.startsWith(ApiUrls.guardMyUrl.substringBefore('?')) && me.contains(user))
    }

    @Test
    fun globalEditionShowsHomeForATabPastItsLast() {
        val config = AppSettingMgr.getInstance().userAppConfigModel!!
        val before = config.loginCountryCode
        config.loginCountryCode = Country.US.countryCode
        try {
            val home = home().requireActivity() as HomeActivity
            assertEquals(4, home.fragments.size)
            AppRun.click(home.home_tab.getChildAt(3))
            // The China edition's last tab (Me), as a saved position restores it.
            home.home_tab.selectTab(4)
            assertEquals(0, home.home_tab.getSelectTab())
            home.fragments.forEachIndexed { i, fragment -> assertEquals("fragment $i", i != 0, fragment.isHidden) }
        } finally {
            config.loginCountryCode = before
        }
    }

    @Test
    fun unbindRemovesTheUnfinishedDevice() {
        val fragment = home()
        AppRun.waitFor { fragment.binding.clUnCompletedeviceList.isVisible }
        assertEquals(listOf("MatePad 11"), LoginMgr.getInstance().unCompletedeviceList.map { it.model })
        AppRun.click(fragment.binding.tvUnCompletedeviceListUnbind)
        confirmDialog()
        assertTrue(AppRun.waitFor { LoginMgr.getInstance().unCompletedeviceList.isEmpty() })
        AppRun.settle()
        assertFalse(fragment.binding.clUnCompletedeviceList.isVisible)
    }
}
