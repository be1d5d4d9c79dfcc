package com.briteto.parent.location

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.briteto.parent.AppRun
import com.briteto.parent.LocationFragment
import com.briteto.parent.R
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.dashboard.SignedInParent
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.google.gson.JsonParser
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.TextureMapView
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

/**
 * The China and Google map tabs on the seeded child's last fix and device state (the China tab's Huawei map too), the
 * upload interval setting, and LocationMgr's point rules.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LocationTabTest {
    private lateinit var env: SignedInParent

    @Before
    fun start() {
        env = SignedInParent()
    }

    @After
    fun stop() {
        LocationMgr.getInstance().locationMapTypeLive.value = 1
        AppRun.stop(env.backend)
    }

    @Test
    fun chinaMapTabShowsTheChildsLastPosition() {
        env.syncChildConfig()
        val view = showsTheChildsLastPosition(LocationFragment())
        lateinit var map: HuaweiMap
        view.findViewById<TextureMapView>(R.id.mHomeMapView).getMapAsync { map = it }
        env.idle()
        fun child() = map.markers.single { it.title == "Xiaoming" }
        assertEquals(listOf(39.9087, 116.3975), child().position.let { listOf(it.latitude, it.longitude) })
        assertEquals(listOf(39.9087, 116.3975), map.cameraPosition.target.let { listOf(it.latitude, it.longitude) })
        assertEquals(listOf(300.0), map.circles.map { it.radius })

        // The child uploads a new position; the hub hands it on and the marker moves there.
        // The hub connection that the app opens once signed in, and its group request, made here and waited for.
        MainHubConnManager.getInstance().startConnected(false)
        MainHubConnManager.getInstance().callServerMethod("OnHubGroup", mapOf("Token" to env.user.token))
        val key = "app-location-realtime/Redmi Note 12/RN12A0000001.json"
        env.backend.putObject(key, JsonParser.parseString(env.backend.getObject(key)).asJsonObject.apply { addProperty("Latitude", 39.92) }.toString())
        env.waitFor { child().position.latitude == 39.92 }
        assertEquals(39.92, map.cameraPosition.target.latitude, 0.0)

        val settings = Robolectric.buildActivity(LocationSettingActivity::class.java).setup().get()
        settings.findViewById<RadioButton>(R.id.rg_map_type_4).performClick()
        env.idle()
        assertEquals(3, map.mapType)
        view.findViewById<View>(R.id.cl_map_type).performClick()
        assertEquals(HuaweiMap.MAP_TYPE_NORMAL, map.mapType)
        assertEquals(view.context.getString(R.string.loacation_map_type_statelite), view.findViewById<TextView>(R.id.tv_map_type).text.toString())
    }

    @Test
    @Config(shadows = [GoogleMapFake.PlayServices::class, GoogleMapFake.Map::class])
    fun googleMapTabShowsTheChildsLastPosition() {
        showsTheChildsLastPosition(GoogleLocationFragment())
    }

    private fun showsTheChildsLastPosition(tab: Fragment): View {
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
        return view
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
