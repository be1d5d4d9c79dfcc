package com.briteto.parent.location

import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.briteto.parent.LocationFragment
import com.briteto.parent.R
import com.briteto.parent.dashboard.SignedInParent
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import location.LocationMgr
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** The China and Google map tabs on the seeded child's last fix and device state, the upload interval setting, and LocationMgr's point rules. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LocationTabTest {
    private lateinit var env: SignedInParent

    @Before
    fun start() {
        env = SignedInParent()
    }

    @After
    fun stop() = env.stop()

    @Test
    fun chinaMapTabShowsTheChildsLastPosition() = showsTheChildsLastPosition(LocationFragment())

    @Test
    @Config(shadows = [GoogleMapFake.PlayServices::class, GoogleMapFake.Map::class])
    fun googleMapTabShowsTheChildsLastPosition() = showsTheChildsLastPosition(GoogleLocationFragment())

    private fun showsTheChildsLastPosition(tab: Fragment) {
        env.buyMembership()
        val child = LoginMgr.getInstance().getSelectBindUser()!!
        thread {
            runBlocking {
                UserDataMgr.getInstance().checkDeviceStateDataUpdate(child, "test")
                UserDataMgr.getInstance().checkLocationInfo(child, "test")
            }
        }
        env.waitFor { UserDataMgr.getInstance().loadAppLocation() != null && UserDataMgr.getInstance().loadDeviceState() != null }
        UserDataMgr.getInstance().getDeviceState().value = UserDataMgr.getInstance().loadDeviceState()

        val view = env.host(tab).requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        env.waitFor { text(R.id.tv_device_address).isNotEmpty() }
        assertEquals("Xiaoming(Redmi Note 12)", text(R.id.tv_device_name))
        assertEquals("Dongchang'an Street, Dongcheng District, Beijing", text(R.id.tv_device_address))
        assertTrue(text(R.id.tv_device_status), text(R.id.tv_device_status).contains("GPS") && text(R.id.tv_device_status).contains("18.0"))
        assertEquals("76%", text(R.id.tv_battery))
        assertEquals("Home-WiFi", text(R.id.tv_wifi_name))
        assertTrue(text(R.id.tv_device_time) != "--")
    }

    @Test
    fun changedUploadIntervalGoesOutAsAStrategyChange() {
        env.syncChildConfig()
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).setup().get()
        activity.findViewById<RadioButton>(R.id.rbLocationUpdateInterval3).performClick()
        val key = "strategys-setting/st-c1a7e3d2.json"
        env.waitFor { Regex("\"Code\":\"LocationUploadInterval\"[^}]*\"Value\":\"600\"").containsMatchIn(env.backend.getObject(key)) }
    }

    @Test
    fun unreliablePointsAreFarOffOrFarOffBaseStationFixes() {
        fun fix(type: String, accuracy: Float) = AppLocationTable().apply { locationTypeName = type; this.accuracy = accuracy }
        val mgr = LocationMgr.getInstance()
        assertTrue(mgr.isUnreliablePoint(fix("基站定位", 800f)))
        assertFalse(mgr.isUnreliablePoint(fix("基站定位", 300f)))
        assertFalse(mgr.isUnreliablePoint(fix("GPS", 800f)))
        assertTrue(mgr.isUnreliablePoint(fix("GPS", 2500f)))
    }

    @Test
    fun addressesAreCachedPerPlace() {
        val mgr = LocationMgr.getInstance()
        assertEquals("School gate", mgr.resolveAddress(39.900001, 116.400001, "School gate"))
        // The same place (to 5 decimals) without a hint comes from the cache.
        assertEquals("School gate", mgr.resolveAddress(39.900004, 116.399998, null))
        assertEquals("Park", mgr.resolveAddressAlt(39.95, 116.45, "Park"))
    }
}
