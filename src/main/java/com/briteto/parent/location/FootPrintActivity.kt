/*
 * Shows a day's recorded location points on a map, either as a track coloured by speed with one
 * selected point, or as numbered stay markers. Observers on FootPrintViewModel LiveData feed three
 * horizontal lists (dates, time slots, stay clusters) and the map overlays. Picking a date calls
 * downPointAndLoadTime. Its pointList and clustersPointList results redraw the map. Scrolling the
 * time axis moves selectedPoint, whose observer draws the marker and fills the address tip off the
 * main thread. fpStopModel switches between track and stay views and decides which observers may
 * draw. onCreate must assign mapView before initMapView runs.
 */
package com.briteto.parent.location

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.coorchice.library.SuperTextView
import com.briteto.parent.R
import com.briteto.parent.location.adapter.FootPrintDateAdapter
import com.briteto.parent.location.adapter.FootPrintTLAdapter
import com.briteto.parent.location.adapter.FootPrintTimeAdapter
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.location.model.ClusterModel
import com.briteto.parent.location.model.FootPrintDateModel
import com.briteto.parent.location.model.FootPrintTimeModel
import com.briteto.parent.location.model.LocationWeilanModel
import com.briteto.parent.location.viewmodel.FootPrintViewModel
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ScreenUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.LocationRepository
import resources.AppResources

/**
 * The activity forwards each lifecycle callback to the TextureMapView, and initMapView wires every
 * observer once from onCreate.
 */
class FootPrintActivity : BaseActivity(R.layout.activity_foot_print) {
    /**
     * Tints the status bar and sets LAYOUT_FULLSCREEN with LAYOUT_STABLE so the layout draws under
     * the status bar.
     */
    override fun setStatusBar() {
        val window: Window = getWindow()
        window.setStatusBarColor(AppResources.getColorCompat(this, com.briteto.parent.R.color.main_green))
        window.getDecorView()
            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    /**
     * This stays null until onCreate finds the view, so every use of it goes through a safe call.
     */
    var mapView: TextureMapView? = null
    lateinit var dateRecyclerView: RecyclerView
    lateinit var timeRecyclerView: RecyclerView
    lateinit var tlPointRecyclerView: RecyclerView
    /**
     * Taken from mapView in initMapView, and every polyline, marker, circle and camera change goes
     * through it.
     */
    var aMap: AMap? = null
    var timeTextView: TextView? = null
    var fpTypeTextView: SuperTextView? = null
    /**
     * The single track overlay: drawGradientPolyline replaces it and clearPolyline removes it from
     * the map.
     */
    var polyline: Polyline? = null
    /**
     * The marker of the selected point: clearMarkerTip removes it before showCurrentMarker adds
     * the next one.
     */
    var marker: Marker? = null
    /**
     * The last point shown by showCurrentMarker, used to choose between a jump and an animation.
     * It is reset to null when a new pointList arrives, so the first selection on a new track
     * jumps.
     */
    var lastLocation: AppLocationTable? = null
    /**
     * The numbered stay markers from drawMarkers. The tlAdapter click handler finds one by its
     * title, which is the list position plus one.
     */
    var markers = ArrayList<Marker>()
    var dateAdapter = FootPrintDateAdapter()
    var timeAdapter = FootPrintTimeAdapter()
    var tlAdapter = FootPrintTLAdapter()

    lateinit var footPrintViewModel: FootPrintViewModel

    /**
     * Read-only alias of fpTypeTextView, used by the fpStopModel observer.
     */
    val fpTypeView: SuperTextView?
        get() = fpTypeTextView

    /**
     * Read-only alias of timeTextView, used by the time-slot and mode observers.
     */
    val timeView: TextView?
        get() = timeTextView

    companion object {
        /**
         * Starts the activity with a plain explicit Intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FootPrintActivity::class.java))
        }
    }


    /**
     * Builds one polyline with one colour per vertex from preSpeed: 0 or less gives blue, up to 1
     * red, up to 2 yellow, otherwise green. For example, speeds 0.5, 1.5 and 3 give red, yellow
     * and green. With useGradient the colours blend between neighbouring vertices.
     */
    private fun drawGradientPolyline(list: List<AppLocationTable>) {
        LogUtils.info(TAG, "addPolylinesWithGradientColors points.size = ${list.size}")
        // Removes the previous track first, so only one polyline is ever on the map.
        clearPolyline()
        val colors: MutableList<Int> = mutableListOf()
        val options = PolylineOptions().apply {
            width(10f)
            // Points and colours are appended in the same loop, so colorValues gets exactly one
            // entry per vertex.
            list.forEach {
                add(LatLng(it.latitude, it.longitude))
                when {
                    it.preSpeed <= 0 -> colors.add(Color.BLUE)
                    it.preSpeed <= 1 -> colors.add(Color.RED)
                    it.preSpeed <= 2 -> colors.add(Color.YELLOW)
                    else -> colors.add(Color.GREEN)
                }
            }
            colorValues(colors)
            useGradient(true)
        }
        polyline = aMap?.addPolyline(options)
        // The camera centres on the newest point when show-latest is on, and on the oldest
        // otherwise. An empty list returns here, after an empty polyline was added, and the camera
        // is left unchanged.
        val point = if (LocationRepository.getInstance().getShowLatest().value == true) {
            list.lastOrNull() ?: return
        } else {
            list.firstOrNull() ?: return
        }
        // Keeps the current tilt and bearing but forces zoom 16.
        val mCameraPosition = aMap!!.cameraPosition
        val position =
            LatLng(point.latitude, point.longitude)
        aMap?.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    position,
                    16f,
                    mCameraPosition.tilt,
                    mCameraPosition.bearing
                )
            )
        )
    }

    /**
     * Removes the track overlay from the map. The reference stays set until drawGradientPolyline
     * replaces it.
     */
    fun clearPolyline() {
        polyline?.remove()
    }

    /**
     * Removes the selected-point marker and empties the tip text together, so the tip never
     * describes a marker that is gone.
     */
    fun clearMarkerTip() {
        this.marker?.remove()
        findViewById<TextView>(R.id.tv_point).setText("")
    }

    /**
     * Removes every stay marker from the map, then empties the list so later title lookups find
     * nothing stale.
     */
    fun clearMarkers() {
        markers.forEach {
            it.remove()
        }
        markers.clear()
    }
    private val TAG = "FootPrintActivity"
    /**
     * Binds the views, gets the view model, applies the map settings and registers all observers
     * and listeners. It ends by drawing the configured alert circles. The early returns in that
     * last section skip only the circles, because everything else is registered before them.
     */
    fun initMapView() {
        aMap = mapView?.map
        dateRecyclerView = findViewById<RecyclerView>(R.id.date_recyclerView)
        timeRecyclerView = findViewById<RecyclerView>(R.id.time_recyclerView)
        tlPointRecyclerView = findViewById<RecyclerView>(R.id.tlpoint_recyclerView)
        fpTypeTextView = findViewById<SuperTextView>(R.id.tv_fp_type)

        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Opens the settings screen and routes its result to onLocationSettingResult.
        findViewById<View>(R.id.cl_setting).setOnClickListener {
            LocationSettingActivity.start(this) { result: Int, data: Intent? ->
                onLocationSettingResult(
                    result,
                    data
                )
            }
        }

        // Scoped to this activity through ViewModelProvider(this), so the LiveData outlives a
        // configuration change.
        footPrintViewModel =
            ViewModelProvider(
                this
            ).get(FootPrintViewModel::class.java)

        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5)
        aMap?.setMyLocationStyle(myLocationStyle)

        // Hides the built-in location and zoom buttons.
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        aMap?.uiSettings?.isZoomControlsEnabled = false

        // A locked flag turns the matching gesture off, so true disables rotation here and tilt
        // below.
        LocationRepository.getInstance().getRotateLocked().observe(this@FootPrintActivity, Observer {
            aMap?.uiSettings?.setRotateGesturesEnabled(!it)
        })

        LocationRepository.getInstance().getTiltLocked().observe(this@FootPrintActivity, Observer {
            aMap?.uiSettings?.setTiltGesturesEnabled(!it)
        })

        // Value 0 follows the app night setting, 1 to 4 pick a fixed type, and any other value
        // leaves the map type unchanged. The approval text then shows the satellite number only
        // for satellite maps.
        LocationRepository.getInstance().getMapType().observe(this@FootPrintActivity, Observer {
            when (it) {
                0 -> aMap?.mapType =
                    if (!AppSettingMgr.Companion.getInstance().isNighModel) AMap.MAP_TYPE_NORMAL else AMap.MAP_TYPE_NIGHT
                1 -> aMap?.mapType = AMap.MAP_TYPE_NORMAL
                2 -> aMap?.mapType = AMap.MAP_TYPE_NIGHT
                3 -> aMap?.mapType = AMap.MAP_TYPE_NAVI
                4 -> aMap?.mapType = AMap.MAP_TYPE_SATELLITE
                else -> {}
            }
            findViewById<TextView>(R.id.tvApprovalNumber).setText(
                if (aMap?.mapType == AMap.MAP_TYPE_SATELLITE) aMap?.satelliteImageApprovalNumber else aMap?.mapContentApprovalNumber
            )
        })
        aMap?.uiSettings?.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT)

        // The date strip scrolls horizontally with a transparent 14dp gap between items.
        dateRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            this@FootPrintActivity,
            androidx.recyclerview.widget.RecyclerView.HORIZONTAL,
            false
        )
        val decoration =
            com.briteto.parent.common.view.DefaultDecoration(this@FootPrintActivity).apply {
                setDivider(
                    AppResources.getDimenPx(
                        this@FootPrintActivity,
                        com.briteto.parent.R.dimen.dp_14
                    )
                )
                setColor(Color.TRANSPARENT)
            }
        dateRecyclerView.addItemDecoration(decoration)
        dateRecyclerView.adapter = dateAdapter

        // Kept in a local because the scroll listener and the firstSelectedFPTimeModel observer
        // query its visible positions.
        val timeRvLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            this@FootPrintActivity,
            androidx.recyclerview.widget.RecyclerView.HORIZONTAL,
            false
        )
        timeRecyclerView.layoutManager = timeRvLayoutManager
        timeRecyclerView.adapter = timeAdapter
        timeTextView = findViewById<TextView>(R.id.tv_time)

        // The stay-cluster strip scrolls horizontally with a transparent 5dp gap.
        tlPointRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            this@FootPrintActivity,
            androidx.recyclerview.widget.RecyclerView.HORIZONTAL,
            false
        )
        val tlDecoration =
            com.briteto.parent.common.view.DefaultDecoration(this@FootPrintActivity).apply {
                setDivider(
                    AppResources.getDimenPx(
                        this@FootPrintActivity,
                        com.briteto.parent.R.dimen.dp_5
                    )
                )
                setColor(Color.TRANSPARENT)
            }
        tlPointRecyclerView.addItemDecoration(tlDecoration)
        tlPointRecyclerView.adapter = tlAdapter

        // The strip scrolls to the last date only when the adapter was empty before this update.
        // Later refreshes keep the user's scroll position.
        footPrintViewModel.dateList.observe(this) { it ->
            val isEmpty = dateAdapter.data.isEmpty()
            dateAdapter.setNewData(it)
            if (isEmpty) {
                dateRecyclerView.scrollToPosition(dateAdapter.itemCount - 1)
            }
        }

        // A tapped date becomes the selected date, and its observer does the loading.
        dateAdapter.setOnItemClickListener { adapter, view, position ->
            footPrintViewModel.selectedFPDataModel.value =
                adapter.data[position] as FootPrintDateModel
        }
        // Highlights the chosen date, redraws every item so the old highlight clears, and calls
        // downPointAndLoadTime.
        footPrintViewModel.selectedFPDataModel.observe(this) {
            dateAdapter.setSelectedModel(it)
            dateAdapter.notifyDataSetChanged()
            footPrintViewModel.downPointAndLoadTime()
        }

        footPrintViewModel.timeList.observe(this) {
            timeAdapter.setNewData(it)
        }
        // A null list is ignored. In stay mode the list is kept for later but not drawn, because
        // the fpStopModel observer re-emits it when track mode returns.
        footPrintViewModel.pointList.observe(this) {
            if (it != null && footPrintViewModel.fpStopModel.value != true) {
                clearMarkers()
                lastLocation = null
                drawGradientPolyline(it)
            }
        }

        // Keeps the selected time slot and the selected point in step with the scrolled time axis
        timeRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Takes the slot halfway between the first and last visible items as the current one.
            // For example, visible indexes 10 and 16 give index 13. The next slot with a later
            // time closes the window [slot time, next slot time). If there is no later slot,
            // nothing changes. When the slot changed, or nothing is selected yet, scrolling right
            // selects the first point in the window and scrolling left selects the last one.
            // Otherwise the selection steps one point at a time, throttled by a counter.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val pFirst = timeRvLayoutManager.findFirstVisibleItemPosition()
                val pLast = timeRvLayoutManager.findLastVisibleItemPosition()
                // getItem can give null, for example at position -1 when nothing is visible, and a
                // default model stands in.
                val itemFirst = timeAdapter.getItem(pFirst) ?: FootPrintTimeModel()
                val itemLast = timeAdapter.getItem(pLast) ?: FootPrintTimeModel()
                val item = itemFirst.let { first ->
                    itemLast.let { last ->
                        timeAdapter.data.firstOrNull { it.index == (first.index + last.index) / 2 }
                    }
                } ?: FootPrintTimeModel()

                val scrollItem =
                    (timeAdapter.data.firstOrNull { it.timeMillis > item.timeMillis })
                val curPosition = footPrintViewModel.selectedPoint.value

                val selectedItem = footPrintViewModel.selectedFPTimeModel.value
                // Entering a new slot jumps the selection straight to that slot's edge point.
                if (selectedItem == null || item.index != selectedItem.index || curPosition == null) {
                    footPrintViewModel.selectedFPTimeModel.value = item
                    scrollItem?.let {
                        if (dx > 0) {
                            footPrintViewModel.pointList.value?.let { points ->
                                val curItem = points.find { point ->
                                    point.timeMillis >= item.timeMillis && point.timeMillis < scrollItem.timeMillis
                                }
                                curItem?.let { nik ->
                                    nik.setScollTimes(0)
                                    footPrintViewModel.selectedPoint.value = nik
                                }
                            }
                        } else {
                            footPrintViewModel.pointList.value?.let { points ->
                                val curItem = points.findLast { point ->
                                    point.timeMillis >= item.timeMillis && point.timeMillis < scrollItem.timeMillis
                                }
                                curItem?.let { nik ->
                                    nik.setScollTimes(0)
                                    footPrintViewModel.selectedPoint.value = nik
                                }
                            }
                        }
                    }
                } else {
                    // Within the same slot, the next or previous point is picked only on every
                    // fourth call. The current point's counter goes 0, 1, 2, 3, and the call that
                    // finds it at 3 moves the selection. The counter lives on the point object
                    // through setScollTimes and isScollTimes.
                    scrollItem?.let {
                        if (dx > 0) {
                            footPrintViewModel.pointList.value?.let { points ->
                                val curItem = points.filter { point ->
                                    point.timeMillis >= item.timeMillis && point.timeMillis < scrollItem.timeMillis
                                }.firstOrNull { point -> point.timeMillis > curPosition.timeMillis }

                                curItem?.let { nik ->
                                    if (curPosition.isScollTimes() < 3) {
                                        curPosition.setScollTimes(curPosition.isScollTimes() + 1)
                                    } else {
                                        footPrintViewModel.selectedPoint.value = nik
                                    }
                                }
                            }
                        } else {
                            footPrintViewModel.pointList.value?.let { points ->
                                val curItem =
                                    points.filter { point ->
                                        point.timeMillis >= item.timeMillis && point.timeMillis < scrollItem.timeMillis
                                    }.findLast { point -> point.timeMillis < curPosition.timeMillis }

                                curItem?.let { nik ->
                                    if (curPosition.isScollTimes() < 3) {
                                        curPosition.setScollTimes(curPosition.isScollTimes() + 1)
                                    } else {
                                        footPrintViewModel.selectedPoint.value = nik
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })

        // Shows the label of the selected time slot above the axis.
        footPrintViewModel.selectedFPTimeModel.observe(this) {
            timeView?.setText(it.timeString)
        }

        // Holds the address lookup for the latest point. Cancelling it means that when withContext
        // is reached, it throws instead of writing an older point's text, and the catch below
        // absorbs that.
        var selectJob: Job? = null
        footPrintViewModel.selectedPoint.observe(this) {
            // Only track mode reacts. Stay mode keeps the selection untouched for when track mode
            // returns.
            if (footPrintViewModel.fpStopModel.value != true) {
                clearMarkerTip()
                if (it != null) {
                    // The first point after the selected one, whose preTime and preDistance give
                    // the gap to the next point.
                    val nextItem =
                        footPrintViewModel.pointList.value?.firstOrNull { point -> point.timeMillis > it.timeMillis }
                    val tip = findViewById<TextView>(R.id.tv_point)
                    val isError =
                            LocationRepository.getInstance().isAbnormalPoint(it)
                    // A prefix marking abnormal points, shown only when the repository flags this
                    // point.
                    val accTip = if (isError) "[误差较大，异常点。](可在设置中选择过滤)\n" else ""
                    selectJob?.cancel()
                    selectJob = MainScope().launch(Dispatchers.IO) {
                        with(it) {
                            try {
                                val formatAddress =
                                    LocationRepository.getInstance().formatAddress(latitude, longitude, address)
                                // The formatted address is written onto the point object, which is
                                // the same object held in pointList.
                                address = formatAddress
                                withContext(Dispatchers.Main) {
                                    // preTime is shown in whole seconds, so 65000 becomes 65. A
                                    // negative preTime or preDistance prints "null". preSpeed is
                                    // shown with four decimals, so 1.23456 becomes 1.2346.
                                    tip.setText(
                                        StringBuilder()
                                            .append(accTip)
                                            .append("时间:")
                                            .append(createTime)
                                            .append("\n定位信号:")
                                            .append(locationTypeName)
                                            .append(",误差:")
                                            .append(accuracy)
                                            .append("米")
                                            .append("\n:")
                                            .append(formatAddress)
                                            .append("\n距离上个点时间")
                                            .append(if (preTime >= 0) preTime / 1000 else null)
                                            .append("秒")
                                            .append(",距离")
                                            .append(if (preDistance >= 0) preDistance else null)
                                            .append("米\n平均速度:")
                                            .append(
                                                String.format(
                                                    "%.4f", preSpeed
                                                )
                                            )
                                            .append("米/秒")
                                            .append(if (nextItem != null) "\n距离下个点时间${if (nextItem.preTime >= 0) nextItem.preTime / 1000 else null}秒,距离${if (nextItem.preDistance >= 0) nextItem.preDistance else null}米" else "")
                                            .toString()
                                    )
                                }
                            } catch (e: Throwable) {
                                if (e !is CancellationException) {
                                    LogUtils.error(this@FootPrintActivity.TAG, "formatAddress Throwable = " + e)
                                }
                            }
                        }
                    }

                }
                // Called even for null, where it does nothing, so clearing a selection just leaves
                // the map without a marker.
                showCurrentMarker(it)
            }
        }
        // Switches labels and visibility between the two modes. Assigning a LiveData value to
        // itself sends it to observers again, so the mode now active redraws from cached data
        // without a reload.
        footPrintViewModel.fpStopModel.observe(this) {
            fpTypeView?.setText(if (it) "查看轨迹" else "查看停留")
            tlPointRecyclerView.visibility = if (it) View.VISIBLE else View.GONE
            timeView?.visibility = if (it) View.GONE else View.VISIBLE
            if (it) {
                footPrintViewModel.clustersPointList.value = footPrintViewModel.clustersPointList.value
            } else {
                footPrintViewModel.pointList.value = footPrintViewModel.pointList.value
                footPrintViewModel.selectedPoint.value = footPrintViewModel.selectedPoint.value
            }
        }

        // The cluster list always refreshes the strip, but the map is redrawn only in stay mode.
        // Markers are numbered from 1 in list order, which is what the click handler below relies
        // on.
        footPrintViewModel.clustersPointList.observe(this) {
            tlAdapter.setNewData(it)
            if (footPrintViewModel.fpStopModel.value == true) {
                clearPolyline()
                clearMarkerTip()
                val list = ArrayList<AppLocationTable>()
                it.forEach { model ->
                    list.add(model.location)
                }
                drawMarkers(list.toList())
            }
        }

        // Finds the marker whose title is position plus one, and returns if none is drawn. The
        // camera moves at once at zoom 16. The address is built in the background from the first
        // neighbour that has one, written back to that neighbour, and shown in the marker's info
        // window.
        tlAdapter.setOnItemClickListener { adapter, view, position ->
            val marker = markers.firstOrNull { it.title == "${position + 1}" }
            if (marker == null) {
                return@setOnItemClickListener
            }
            val model = adapter.data[position] as? ClusterModel ?: return@setOnItemClickListener

            val mCameraPosition = aMap!!.cameraPosition
            val latLng =
                LatLng(model.location.latitude, model.location.longitude)

            MainScope().launch(Dispatchers.IO) {
                val neighbor = (adapter.data[position] as? ClusterModel)?.neighbors
                    ?.firstOrNull { !it.address.isNullOrEmpty() }
                val address = LocationRepository.getInstance().formatAoiAddress(
                    model.location.latitude,
                    model.location.longitude,
                    neighbor?.address, true
                )
                neighbor?.address = address
                withContext(Dispatchers.Main) {
                    marker.snippet = address
                    marker.showInfoWindow()
                }
            }
            aMap?.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        latLng,
                        16f,
                        mCameraPosition.tilt,
                        mCameraPosition.bearing
                    )
                )
            )
        }

        // The new value is true only when the current value is false, so null becomes false and
        // true becomes false.
        findViewById<View?>(R.id.cl_fp_type)?.setOnClickListener {
            footPrintViewModel.fpStopModel.value = footPrintViewModel.fpStopModel.value == false
        }

        // Runs only after points have loaded: it rebuilds the time slots with getSearchTimes and
        // then reloads.
        LocationRepository.getInstance().getTimeInterval().observe(this, Observer {
            if (footPrintViewModel.pointList.value != null) {
                footPrintViewModel.timeList.value = footPrintViewModel.getSearchTimes()
                footPrintViewModel.downPointAndLoadTime()
            }
        })

        // Shows or hides the filter hint, and reloads points once any exist, so the filter takes
        // effect.
        LocationRepository.getInstance().getFilterAbnormal().observe(this, Observer {
            findViewById<View>(R.id.tv_point_filter_tip).visibility =
                if (it) View.VISIBLE else View.GONE
            if (footPrintViewModel.pointList.value != null) {
                footPrintViewModel.downPointAndLoadTime()
            }
        })
        // With show-latest on, selects the last slot that started before now and the last point at
        // or before that slot. Otherwise it selects slot index 0 and the first point at or after
        // it. If no slot matches, the point search uses the slot already selected. Setting
        // firstSelectedFPTimeModel scrolls the axis to the slot.
        LocationRepository.getInstance().getShowLatest().observe(this) {
            if (LocationRepository.getInstance().isShowLatest()) {
                var time = System.currentTimeMillis()
                footPrintViewModel.timeList.value?.lastOrNull { it.timeMillis < time }?.let {
                    footPrintViewModel.selectedFPTimeModel.value = it
                    footPrintViewModel.firstSelectedFPTimeModel.value = it
                }
                footPrintViewModel.selectedPoint.value =
                    footPrintViewModel.pointList.value?.findLast {
                        it.timeMillis <= footPrintViewModel.selectedFPTimeModel.value!!.timeMillis
                    }
            } else {
                footPrintViewModel.timeList.value?.firstOrNull { it.index == 0 }?.let {
                    footPrintViewModel.selectedFPTimeModel.value = it
                    footPrintViewModel.firstSelectedFPTimeModel.value = it
                }
                footPrintViewModel.selectedPoint.value =
                    footPrintViewModel.pointList.value?.find {
                        it.timeMillis >= footPrintViewModel.selectedFPTimeModel.value!!.timeMillis
                    }
            }
        }
        // Scrolls the time axis so the target slot sits near the middle, treating each slot index
        // as its adapter position. A target past the last visible item is scrolled to with a
        // half-screen offset. A target before the first visible item uses a plain scroll. Inside
        // the visible range the target is shifted by its distance from the centre: with items 10
        // to 16 visible, centre 13 and target 15, position 18 is scrolled to with offset half the
        // screen width. Scroll errors are swallowed.
        footPrintViewModel.firstSelectedFPTimeModel.observe(this) {
            val pFirst = timeRvLayoutManager.findFirstVisibleItemPosition()
            val pLast = timeRvLayoutManager.findLastVisibleItemPosition()
            val itemFirst = timeAdapter.getItem(pFirst) ?: return@observe
            val itemLast = timeAdapter.getItem(pLast) ?: return@observe
            val item = itemFirst.let { first ->
                itemLast.let { last ->
                    timeAdapter.data.firstOrNull { it.index == (first.index + last.index) / 2 }
                }
            } ?: return@observe
            try {
                if (it.index > itemLast.index) {
                    val position = timeAdapter.data.indexOf(it)
                    timeRvLayoutManager.scrollToPositionWithOffset(
                        position,
                        ScreenUtils.screenWidth() / 2
                    )
                } else if (it.index < itemFirst.index) {
                    timeRecyclerView.scrollToPosition(it.index)
                } else if (it.index > item.index) {
                    timeRvLayoutManager.scrollToPositionWithOffset(
                        itemLast.index + (it.index - item.index),
                        ScreenUtils.screenWidth() / 2
                    )
                } else if (it.index < item.index) {
                    val position = itemFirst.index + (it.index - item.index)
                    timeRvLayoutManager.scrollToPositionWithOffset(
                        position,
                        -ScreenUtils.screenWidth() / 2
                    )
                }
            } catch (t: Throwable) {

            }
        }
        //绘制告警区域
        val curModel = UserDataMgr.getInstance().getUserConfig() ?: return
        // Uses only the setting block whose mode matches the user's current controlModel, and
        // returns quietly if there is none.
        val modelSetting = curModel.settings.find { it.mode == curModel.controlModel } ?: return
        // The LocationLimit value is a JSON array of regions, and a null or empty value draws
        // nothing.
        val strategy = modelSetting.setting?.find { it.code == "LocationLimit" }?.value
        if (strategy.isNullOrEmpty()) {
            return
        }
        val list = GsonUtil.fromJsonList(
            strategy,
            LocationWeilanModel::class.java
        )
        if (list.isEmpty()) {
            return
        }
        // Adds one translucent circle per region, centred on lat and lng with the region's radius.
        list.forEach {
            val position = LatLng(it.lat, it.lng)
            aMap?.addCircle(
                CircleOptions().center(position).radius(it.radius)
                    .fillColor(AppResources.parseColor("#220000FF"))
                    .strokeColor(AppResources.parseColor("#AA0000FF")).strokeWidth(2f)
            )
        }
    }

    private fun onLocationSettingResult(result: Int, data: Intent?) {

    }

    /**
     * 显示当前选中的标记点
     */
    fun showCurrentMarker(p: AppLocationTable?) {
        // Adds a marker rotated by the point's heading, then loads the avatar of the selected
        // bound user, or of a default model. The loader gets only a WeakReference to the marker.
        // With no previous point the distance defaults to 100, so the camera jumps. At 30 m from
        // the last point it animates, and at 80 m it jumps. The zoom is always kept.
        p?.let { point ->
            marker = aMap?.addMarker(
                MarkerOptions().icon(
                    BitmapDescriptorFactory.fromResource(com.briteto.parent.R.mipmap.icon_jiechengshuhu_niu)
                ).position(LatLng(point.latitude, point.longitude))
                    .rotateAngle(point.heading)
                    .title("当前选择时间在这个位置")
                    .snippet(point.aoiName)
                    .draggable(true)
            )
            val curModel = footPrintViewModel.userModelsLiveData.value?.firstOrNull { it.isSelected }
                ?: BindUserModel()
            LocationRepository.getInstance().loadMarkerAvatar(curModel.avatar, WeakReference<Marker>(marker))
            val mCameraPosition = aMap!!.cameraPosition
            val position = LatLng(point.latitude, point.longitude)
            val zoomDist = lastLocation?.distanceTo(point)?.toFloat() ?: 100f
            if (zoomDist > 50) {
                aMap?.moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            position,
                            mCameraPosition.zoom,
                            mCameraPosition.tilt,
                            mCameraPosition.bearing
                        )
                    )
                )
            } else {
                aMap?.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            position,
                            mCameraPosition.zoom,
                            mCameraPosition.tilt,
                            mCameraPosition.bearing
                        )
                    )
                )
            }
            lastLocation = point
        }
    }

    /**
     * Replaces all stay markers with one marker per point, titled 1, 2, 3 and so on in list order.
     * Markers the map did not create are skipped, so they cannot be found by title.
     */
    fun drawMarkers(points: List<AppLocationTable>) {
        clearMarkers()
        points.forEachIndexed { index, point ->
            val marker = aMap?.addMarker(
                MarkerOptions().icon(
                    BitmapDescriptorFactory.fromResource(com.briteto.parent.R.mipmap.icon_jiechengshuhu_niu)
                ).position(LatLng(point.latitude, point.longitude))
                    .rotateAngle(point.heading)
                    .title("${index + 1}")
                    .snippet(point.address)
                    .draggable(true)
            )
            marker?.let {
                markers.add(it)
            }
        }
    }

    /**
     * Hides the other map view and uses the TextureMapView. mapView.onCreate must come before
     * initMapView reads its map.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.mGoogleMapView).visibility = View.GONE
        mapView = findViewById<TextureMapView?>(R.id.mMapView)
        mapView?.onCreate(savedInstanceState)
        LogUtils.info(TAG, "onCreate success")
        initMapView()
    }

    /**
     * Errors from destroying the map view are caught and logged, so teardown continues.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            mapView?.onDestroy()
            LogUtils.info(TAG, "onDestroy success")
        } catch (t: Throwable) {
            LogUtils.error(TAG, "onDestroy Throwable = " + t)
        }
    }

    /**
     * Pauses map rendering together with the activity.
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        LogUtils.info(TAG, "onPause success")
    }

    /**
     * Resumes map rendering together with the activity.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        LogUtils.info(TAG, "onResume success")
    }

    /**
     * Saves the map view's state into the same bundle that onCreate later passes back to
     * mapView.onCreate.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        mapView?.onSaveInstanceState(savedInstanceState)
        LogUtils.info(TAG, "onSaveInstanceState success")
    }
}
