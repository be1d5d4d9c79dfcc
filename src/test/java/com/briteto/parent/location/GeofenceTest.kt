package com.briteto.parent.location

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briteto.parent.AppRun
import com.briteto.parent.R
import com.briteto.parent.dashboard.SignedInParent
import com.briteto.parent.location.model.LocationWeilanModel
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast

/** The geofence list on the child's synced settings, and the geofence editors it opens. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class GeofenceTest {
    private lateinit var env: SignedInParent

    @Before
    fun start() {
        env = SignedInParent()
    }

    @After
    fun stop() = AppRun.stop(env.backend)

    @Test
    fun theListShowsTheChildsFencesAndOpensOneWithItsValues() {
        env.syncChildConfig()
        val list = AppRun.launch(Intent(AppRun.app, GeofenceListActivity::class.java))
        env.idle()
        val row = list.findViewById<RecyclerView>(R.id.rv_geofence).findViewHolderForAdapterPosition(0)!!.itemView
        fun text(view: android.view.View, id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals("Home", text(row, R.id.tv_geofence_name))
        assertEquals("Dongcheng, Beijing", text(row, R.id.tv_geofence_address))
        assertEquals("300${AppRun.app.getString(R.string.word_meters)}", text(row, R.id.tv_geofence_radius))

        row.performClick()
        val editor = AppRun.launch(shadowOf(list).nextStartedActivity)
        env.idle()
        assertTrue(editor is GeofenceSetActivity)
        assertEquals("Home", text(editor.window.decorView, R.id.et_set_geofence_name))
        assertEquals("300${AppRun.app.getString(R.string.common_geofence_meter)}", text(editor.window.decorView, R.id.tv_radius))
        assertEquals("Dongcheng, Beijing", text(editor.window.decorView, R.id.tv_map_address))
    }

    @Test
    fun withoutPlayServicesTheGoogleEditorSaysSoAndCloses() {
        val list = AppRun.launch(Intent(AppRun.app, GeofenceListActivity::class.java))
        GoogleGeofenceSetActivity.start(list, LocationWeilanModel().apply { tagName = "Home" })
        val editor = AppRun.launch(shadowOf(list).nextStartedActivity)
        assertTrue(editor.isFinishing)
        assertEquals("设备不支持GooglePlay服务", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(shadows = [GoogleMapFake.PlayServices::class, GoogleMapFake.Map::class])
    fun aFenceSavedInTheGoogleEditorComesBackWithItsValues() {
        val list = AppRun.launch(Intent(AppRun.app, GeofenceListActivity::class.java))
        GoogleGeofenceSetActivity.start(list, LocationWeilanModel().apply {
            tagName = "Home"; lat = 39.91; lng = 116.41; radius = 300.0; address = "Dongcheng, Beijing"
        })
        val editor = AppRun.launch(shadowOf(list).nextStartedActivity)
        env.idle()
        assertEquals("Home", editor.findViewById<EditText>(R.id.et_name).text.toString())
        assertEquals("300${AppRun.app.getString(R.string.word_meter)}", editor.findViewById<TextView>(R.id.tv_radius).text.toString())
        editor.findViewById<EditText>(R.id.et_name).setText("Grandma")
        editor.findViewById<SeekBar>(R.id.seek_bar).progress = 4
        editor.findViewById<View>(R.id.btn_save).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val saved = shadowOf(editor).resultIntent
        assertEquals("Grandma", saved.getStringExtra("extra_tag_name"))
        assertEquals(39.91, saved.getDoubleExtra("extra_lat", 0.0), 0.0)
        assertEquals(116.41, saved.getDoubleExtra("extra_lng", 0.0), 0.0)
        assertEquals(500.0, saved.getDoubleExtra("extra_radius", 0.0), 0.0)
        assertEquals("Dongcheng, Beijing", saved.getStringExtra("extra_address"))
    }

    @Test
    @Config(shadows = [GoogleMapFake.PlayServices::class, GoogleMapFake.Map::class])
    fun aFenceBetweenRadiusStepsKeepsItsRadiusInBothEditors() {
        val fence = LocationWeilanModel().apply {
            tagName = "Home"; lat = 39.91; lng = 116.41; radius = 350.0; address = "Dongcheng, Beijing"
        }
        val list = AppRun.launch(Intent(AppRun.app, GeofenceListActivity::class.java)) as GeofenceListActivity
        list.openGeofence(fence)
        val editor = AppRun.launch(shadowOf(list).nextStartedActivity)
        env.idle()
        assertEquals("350${AppRun.app.getString(R.string.common_geofence_meter)}", editor.findViewById<TextView>(R.id.tv_radius).text.toString())

        GoogleGeofenceSetActivity.start(list, fence)
        val google = AppRun.launch(shadowOf(list).nextStartedActivity)
        env.idle()
        google.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(350.0, shadowOf(google).resultIntent.getDoubleExtra("extra_radius", 0.0), 0.0)
    }
}
