package com.briteto.parent.login

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.StrategyManager
import com.briteto.parent.login.model.BindInfoModel
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.UserConfigModel
import com.briteto.parent.login.model.UserInfoModel
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules the signed-in jobs rest on: a child's control mode and lock state, and the membership gates. */
@RunWith(RobolectricTestRunner::class)
class StrategyAndMembershipTest {
    /** A child whose downloaded settings and strategies are the given JSON (as UserDataMgr stores them). */
    private fun child(channel: String = "GENERAL", settings: String? = null, strategies: String = "[]") =
        BindUserModel().apply {
            deviceUserId = "child-" + java.util.UUID.randomUUID()
            this.channel = channel
            if (settings != null) AppDb.getUserConfigDao().insert(UserConfigModel().also {
                it.userId = deviceUserId
                it.settingsString = settings
                it.strategiesString = strategies
            })
        }

    private fun setting(mode: String, code: String, value: String, enabled: Boolean = true) =
        """[{"Mode":"$mode","Setting":[{"Code":"$code","Name":"$code","Value":"$value","IsEnabled":$enabled}]}]"""

    /** Monday 1 .. Sunday 7, as the strategies count week days. */
    private val today = Calendar.getInstance()[Calendar.DAY_OF_WEEK].let { if (it == Calendar.SUNDAY) 7 else it - 1 }
    private val otherDay = today % 7 + 1

    private fun modeRange(mode: String, weekDay: Int) = modeRanges(range(mode, weekDay))

    private fun modeRanges(vararg ranges: String) = """[{"Mode":"FREE","ModeRanges":[${ranges.joinToString(",")}]}]"""

    private fun range(mode: String, weekDay: Int, enabled: Boolean = true, end: String = "23:59") =
        """{"Mode":"$mode","IsEnabled":$enabled,"UsableTimes":[{"Start":"00:00","End":"$end","WeekDay":$weekDay}]}"""

    @Test
    fun modeFollowsChannelThenForcedModeThenTodaysModeRange() {
        assertEquals("FREE", StrategyManager.getCurrentMode(child()))
        assertEquals("CONTROL", StrategyManager.getCurrentMode(child(channel = "SCHOOL")))
        assertEquals("CONTROL", StrategyManager.getCurrentMode(child(settings = setting("FREE", "ForceControl", "1"))))
        assertEquals("FREE", StrategyManager.getCurrentMode(child(channel = "SCHOOL", settings = setting("FREE", "ForceControl", "2"))))
        assertEquals("FREE", StrategyManager.getCurrentMode(child(settings = setting("FREE", "ForceControl", "1", enabled = false))))

        val noForce = setting("FREE", "ScreenLock", "0")
        assertEquals("CONTROL", StrategyManager.getCurrentMode(child(settings = noForce, strategies = modeRange("CONTROL", today))))
        // A range that has no slot today gives the other mode.
        assertEquals("FREE", StrategyManager.getCurrentMode(child(settings = noForce, strategies = modeRange("CONTROL", otherDay))))
        // A slot whose end can't be read is no slot.
        assertEquals("FREE", StrategyManager.getCurrentMode(child(settings = noForce, strategies = modeRanges(range("CONTROL", today, end = "bad")))))
        // The first range decides, whatever a later, disabled one says.
        val firstEnabled = modeRanges(range("CONTROL", today), range("FREE", today, enabled = false))
        assertEquals("CONTROL", StrategyManager.getCurrentMode(child(settings = noForce, strategies = firstEnabled)))
        StrategyManager.cancelAllSwitches()
    }

    @Test
    fun lockStateReadsScreenLockThenTodaysAllowance() {
        assertTrue(StrategyManager.isScreenLockEnabled(child(settings = setting("CONTROL", "ScreenLock", "1")), "CONTROL"))
        assertFalse(StrategyManager.isScreenLockEnabled(child(settings = setting("CONTROL", "ScreenLock", "2")), "CONTROL"))
        assertFalse(StrategyManager.isScreenLockEnabled(child(settings = setting("CONTROL", "ScreenLock", "1", enabled = false)), "CONTROL"))
        assertFalse(StrategyManager.isScreenLockEnabled(child(settings = setting("CONTROL", "ScreenLock", "1")), "FREE"))

        fun allowance(weekDay: Int) =
            """[{"Mode":"CONTROL","TimeRanges":[{"IsEnabled":true,"UsableDuration":[{"CanUseSecond":0,"WeekDay":$weekDay}]}]}]"""
        val noLock = setting("CONTROL", "ScreenLock", "0")
        assertTrue(StrategyManager.isTimeLimitReached(child(settings = noLock, strategies = allowance(today)), "CONTROL"))
        assertFalse(StrategyManager.isTimeLimitReached(child(settings = noLock, strategies = allowance(otherDay)), "CONTROL"))
        // A screen lock set by hand decides before the allowance.
        assertFalse(StrategyManager.isTimeLimitReached(child(settings = setting("CONTROL", "ScreenLock", "1"), strategies = allowance(today)), "CONTROL"))
    }

    @Test
    fun membershipExpiryGatesStayInForce() {
        val activity: Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mgr = LoginMgr.getInstance()
        val now = System.currentTimeMillis()
        mgr.apiUnixTime = now
        val child = BindUserModel().apply { deviceUserId = "child-own"; cardNo = "CARD-1"; isSelected = true }
        mgr.saveBindInfo(BindInfoModel().apply { deviceUserList = listOf(child) })
        fun expired() = mgr.checkVipExpired(activity, false).also { assertEquals(!it, mgr.checkSvipExpired(activity, false)) }

        mgr.setUserInfoModel(null)
        assertTrue("no membership known", expired())
        mgr.setUserInfoModel(UserInfoModel().apply { masterDeviceCardNo = "CARD-1"; expiryTimestamp = now + 86_400_000 })
        assertFalse(expired())
        mgr.setUserInfoModel(UserInfoModel().apply { masterDeviceCardNo = "CARD-1"; expiryTimestamp = now - 1 })
        assertTrue(expired())
        // A child on another card needs the senior membership.
        mgr.setUserInfoModel(UserInfoModel().apply { masterDeviceCardNo = "CARD-0"; expiryTimestamp = now + 86_400_000; seniorExpiryTimestamp = now - 1 })
        assertEquals(2, mgr.getUserInfoModel()!!.isExpiry())
        assertTrue(expired())
        // An activated card's own expiry decides, whatever the account's.
        child.cardNoData.PaymentType = "Activate"
        child.cardNoData.expiryTimestamp = now - 1
        mgr.saveBindInfo(BindInfoModel().apply { deviceUserList = listOf(child) })
        mgr.setUserInfoModel(UserInfoModel().apply { masterDeviceCardNo = "CARD-1"; expiryTimestamp = now + 86_400_000 })
        assertEquals(3, mgr.getUserInfoModel()!!.isExpiry())
        assertTrue(expired())
    }
}
