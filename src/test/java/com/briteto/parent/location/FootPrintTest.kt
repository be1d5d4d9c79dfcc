package com.briteto.parent.location

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.briteto.parent.AppRun
import com.briteto.parent.FootPrintActivity
import com.briteto.parent.LocationFragment
import com.briteto.parent.R
import com.briteto.parent.dashboard.SignedInParent
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.location.model.DBSCAN
import location.LocationMgr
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

/** The China and Google footprints (from the map tabs' footprint buttons) on the child's location day files in object storage. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FootPrintTest {
    private lateinit var env: SignedInParent
    private lateinit var screen: Activity
    private val vm get() = (screen as? FootPrintActivity)?.footPrintViewModel ?: (screen as GoogleFootPrintActivity).footPrintViewModel

    @Before
    fun start() {
        env = SignedInParent()
        env.buyMembership()
    }

    @After
    fun stop() {
        LocationMgr.getInstance().filterLargeShiftingLive.value = false
        AppRun.stop(env.backend)
    }

    private fun open(tab: Fragment = LocationFragment()) {
        env.host(tab).requireView().findViewById<View>(R.id.cl_footprint).performClick()
        screen = AppRun.launch(shadowOf(tab.requireActivity()).nextStartedActivity)
        env.waitFor { runCatching { vm.pointList.value != null }.getOrDefault(false) }
    }

    /** Taps the day [back] days before today in the date strip; the day's records as stored. */
    private fun pick(back: Int): Int {
        val days = vm.dateList.value!!
        val day = days[days.size - 1 - back]
        val strip = screen.findViewById<RecyclerView>(R.id.date_recyclerView)
        strip.scrollToPosition(days.indexOf(day))
        env.idle()
        strip.findViewHolderForAdapterPosition(days.indexOf(day))!!.itemView.performClick()
        val stored = env.records("app-location-historys/d-android-3f8a91c2/${day.logTimeString}.json").size()
        env.waitFor { vm.selectedFPDataModel.value == day && vm.pointList.value?.size == stored }
        return stored
    }

    /** The stays list as shown in stop mode: address and summary of each row. */
    private fun stays(): List<String> {
        screen.findViewById<View>(R.id.cl_fp_type).performClick()
        env.idle()
        val list = screen.findViewById<RecyclerView>(R.id.tlpoint_recyclerView)
        assertEquals(View.VISIBLE, list.visibility)
        return (0 until list.adapter!!.itemCount).map { i ->
            list.scrollToPosition(i)
            env.idle()
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            row.findViewById<TextView>(R.id.tv_address).text.toString() + " " + row.findViewById<TextView>(R.id.tv_info).text
        }
    }

    @Test
    fun aDaysFootprintListsItsPointsAndStays() = listsADaysPointsAndStays(LocationFragment())

    @Test
    @Config(shadows = [GoogleMapFake.PlayServices::class, GoogleMapFake.Map::class])
    fun theGoogleFootprintListsThemToo() = listsADaysPointsAndStays(GoogleLocationFragment())

    private fun listsADaysPointsAndStays(tab: Fragment) {
        open(tab)
        assertEquals(25, pick(1))
        env.waitFor { screen.findViewById<TextView>(R.id.tv_point).text.contains("17:10") }
        assertEquals(listOf("Home 共11个定位数据,时长：0小时:50分钟", "School 共11个定位数据,时长：0小时:50分钟"), stays())
    }

    @Test
    fun anotherDayChangesThem() {
        open()
        pick(1)
        assertEquals(12, pick(2))
        assertEquals(listOf("Summer Palace 共11个定位数据,时长：0小时:50分钟"), stays())
    }

    @Test
    fun aDayWithoutDataShowsNone() {
        open()
        pick(1)
        env.waitFor { screen.findViewById<TextView>(R.id.tv_point).text.isNotEmpty() }
        assertEquals(0, pick(6))
        assertEquals("", screen.findViewById<TextView>(R.id.tv_point).text.toString())
        assertEquals(emptyList<String>(), stays())
    }

    @Test
    fun theFilterLeavesOutUnreliablePointsAndMeasuresFromTheReliableOnes() {
        open()
        pick(1)
        LocationMgr.getInstance().filterLargeShiftingLive.value = true
        env.waitFor { vm.pointList.value?.size == 24 }
        val points = vm.pointList.value!!
        assertTrue(points.none { it.locationTypeName == "LBS" })
        val school = points.first { it.address == "School" }
        assertEquals(points[points.indexOf(school) - 1].distanceTo(school).toFloat(), school.preDistance)
        assertEquals(10 * 60_000L, school.preTime)
    }

    @Test
    fun aStayNeedsMoreThanMinPointsInARowWithinEpsilon() {
        fun at(lat: Double, minute: Int) = AppLocationTable().apply { latitude = lat; longitude = 116.4; timeMillis = minute * 60_000L }
        val eleven = (0 until 11).map { at(39.9 + it * 0.00001, it) }
        assertEquals(1, DBSCAN.cluster(eleven, DBSCAN.epsilon, DBSCAN.minPoints).size)
        assertEquals(0, DBSCAN.cluster(eleven.drop(1), DBSCAN.epsilon, DBSCAN.minPoints).size)
        // A point 1 km off in the middle breaks the run into two short ones.
        val broken = eleven.take(6) + at(39.91, 6) + eleven.drop(6).onEach { it.timeMillis += 60_000L }
        assertEquals(0, DBSCAN.cluster(broken, DBSCAN.epsilon, DBSCAN.minPoints).size)
        // Another stay farther on in time is a second cluster; the first keeps only its own points.
        val later = (0 until 11).map { at(39.95, 30 + it) }
        val clusters = DBSCAN.cluster(eleven + later, DBSCAN.epsilon, DBSCAN.minPoints)
        assertEquals(listOf(11, 11), clusters.map { it.neighbors.size })
    }
}
