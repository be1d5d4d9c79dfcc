/*
 * Shows a location history on a Google map, driven by a date strip, a scrollable time scale and a
 * list of stay clusters. Once the map is ready, initMapView wires the views to FootPrintViewModel
 * LiveData. Picking a date reloads points and ticks, and the points are drawn as speed-coloured
 * segments. Scrolling the time scale picks the tick under the centre and a point inside it, and
 * the selectedPoint observer marks that point, describes it and centres on it. fpStopModel
 * switches between the track view and the stay-cluster view, and each observer skips work that
 * belongs to the other mode. Settings LiveData from LocationMgr control gestures, map type, point
 * filtering and whether the scale anchors to the stop time, while addresses resolve on IO
 * coroutines in addressScope.
 */
package com.briteto.parent.location

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coorchice.library.SuperTextView
import com.briteto.parent.LocationFragment
import com.briteto.parent.R
import com.briteto.parent.common.view.DefaultDecoration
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
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ScreenUtils
import res.Colors
import res.Dimen as Dimens
import app.util.getAppColor as colorOf
import app.util.getDimensionPixelSize3 as dimenPx
import app.util.parseColor
import app.util.applyTransparentStatusBar as setStatusBarStyle
import app.util.getString3 as stringOf
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.LocationMgr

/**
 * Google地图足迹页
 */
class GoogleFootPrintActivity : BaseActivity(R.layout.activity_foot_print), OnMapReadyCallback {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, GoogleFootPrintActivity::class.java))
        }
    }

    /**
     * Nullable, and every lifecycle forward goes through ?., so a missing view is skipped rather
     * than crashing.
     */
    private var mapView: MapView? = null
    /**
     * Assigned only in initMapView, which runs after the map is ready; every observer and listener
     * that touches it is also registered there.
     */
    lateinit var footPrintViewModel: FootPrintViewModel
    private lateinit var dateRecyclerView: RecyclerView
    private lateinit var timeRecyclerView: RecyclerView
    private lateinit var tlPointRecyclerView: RecyclerView
    private var googleMap: GoogleMap? = null
    private var timeText: TextView? = null
    private var typeText: SuperTextView? = null
    /**
     * Every segment drawn by drawGradientPolyline, kept so removePolyline can take them all off
     * the map before a redraw.
     */
    private val polylines = mutableListOf<Polyline>()
    /**
     * Marker for the selected point; showCurrentPoint replaces it and clearCurrentMarker removes
     * it from the map.
     */
    private var currentMarker: Marker? = null
    /**
     * Last point showCurrentPoint centred on, used to choose between jumping and animating; null
     * makes the next move a jump, and updatePointList resets it on each redraw.
     */
    private var lastLocation: AppLocationTable? = null
    private val dateAdapter = FootPrintDateAdapter()
    private val timeAdapter = FootPrintTimeAdapter()
    private val tlPointAdapter = FootPrintTLAdapter()
    /**
     * Stay-cluster markers, titled by 1-based position so onClusterClick can find the marker for
     * an adapter row.
     */
    private val clusterMarkers = ArrayList<Marker>()
    /**
     * Main-thread scope for address lookups; cancelled in onDestroy so no pending lookup writes to
     * views afterwards.
     */
    private val addressScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //初始化地图
        findViewById<View>(R.id.mMapView).visibility = View.GONE
        // Only the Google MapView is used and the other map view is hidden. The MapView must
        // receive onCreate with the saved state before getMapAsync, and the overrides below
        // forward the rest of the lifecycle.
        mapView = findViewById(R.id.mGoogleMapView)
        mapView?.onCreate(savedInstanceState)
        LogUtils.info("FootPrintActivity", "onCreate success")
        // initMapView runs from this callback, so views, adapters and observers are set up only
        // once the map exists.
        mapView?.getMapAsync(this)
    }

    override fun initViews() {
        setStatusBarStyle(true, true, colorOf(Colors.main_green))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lookups are cancelled first so none resume against a destroyed activity.
        addressScope.cancel()
        // Throwables from the map's own teardown are logged instead of propagating.
        try {
            mapView?.onDestroy()
            LogUtils.info("FootPrintActivity", "onDestroy success")
        } catch (e: Throwable) {
            LogUtils.error("FootPrintActivity", "onDestroy Throwable = $e")
        }
    }

    /**
     * Each lifecycle callback is forwarded to the MapView, which needs them to manage its
     * rendering and saved state.
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        LogUtils.info("FootPrintActivity", "onPause success")
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        LogUtils.info("FootPrintActivity", "onResume success")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
        LogUtils.info("FootPrintActivity", "onSaveInstanceState success")
    }

    override fun onMapReady(map: GoogleMap) {
        initMapView(map)
    }

    // 初始化地图
    private fun initMapView(map: GoogleMap) {
        // Kept in a field so later handlers can reach the map; most of them use ?. and do nothing
        // while it is null.
        googleMap = map
        dateRecyclerView = findViewById(R.id.date_recyclerView)
        timeRecyclerView = findViewById(R.id.time_recyclerView)
        tlPointRecyclerView = findViewById(R.id.tlpoint_recyclerView)
        typeText = findViewById(R.id.tv_fp_type)
        //返回按钮
        findViewById<View>(R.id.iv_back).setOnClickListener(::onBackClick)
        //跳转到设置
        findViewById<View>(R.id.cl_setting).setOnClickListener(::onSettingClick)

        // Scoped to this activity, so the date, tick and point LiveData survive configuration
        // changes.
        footPrintViewModel = ViewModelProvider(this)[FootPrintViewModel::class.java]

        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        googleMap?.uiSettings?.isZoomControlsEnabled = false
        // Each settings LiveData applies its current value as soon as the observer becomes active,
        // and it applies again on every later change.
        LocationMgr.getInstance()
            .disableRotationGestureLive.observe(this, ::updateRotateGestures)
        LocationMgr.getInstance()
            .disableTiltGestureLive.observe(this, ::updateTiltGestures)
        LocationMgr.getInstance()
            .footpointMapTypeLive.observe(this, ::updateMapType)

        //初始化日期列表
        dateRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Transparent dividers, so the decoration only adds spacing between items.
        dateRecyclerView.addItemDecoration(
            DefaultDecoration(
                this
            ).apply {
                setDivider(dimenPx(Dimens.dp_14))
                setColor(Color.TRANSPARENT)
            }
        )
        dateRecyclerView.adapter = dateAdapter
        //初始化时间列表
        val timeLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        timeRecyclerView.layoutManager = timeLayoutManager
        timeRecyclerView.adapter = timeAdapter
        timeText = findViewById(R.id.tv_time)
        //初始化停留列表
        tlPointRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tlPointRecyclerView.addItemDecoration(
            DefaultDecoration(
                this
            ).apply {
                setDivider(dimenPx(Dimens.dp_5))
                setColor(Color.TRANSPARENT)
            }
        )
        tlPointRecyclerView.adapter = tlPointAdapter
        //观察dateList的变化并在UI中更新
        footPrintViewModel.dateList.observe(this, ::updateDateList)
        dateAdapter.setOnItemClickListener(::onDateItemClick)
        //观察selectedFPDataModel的变化并在UI中更新
        footPrintViewModel.selectedFPDataModel.observe(this, ::updateSelectedDate)
        //观察timeList的变化并在UI中更新
        footPrintViewModel.timeList.observe(this, ::updateTimeList)
        //观察轨迹数据来更新轨迹
        footPrintViewModel.pointList.observe(this, ::updatePointList)
        //滚动时间列表时，按中间的时间刻度更新选中时间和选中点
        timeRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The tick halfway through the visible range counts as the one under the centre.
                // For example, visible indexes 4 to 10 give centre index 7. Items that cannot be
                // found fall back to an empty model.
                val firstVisibleItemPosition = timeLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = timeLayoutManager.findLastVisibleItemPosition()
                val firstVisibleTime = timeAdapter.getItem(firstVisibleItemPosition) ?: FootPrintTimeModel()
                val lastVisibleTime = timeAdapter.getItem(lastVisibleItemPosition) ?: FootPrintTimeModel()
                val centerTime = timeAdapter.data.firstOrNull { it.index == (firstVisibleTime.index + lastVisibleTime.index) / 2 } ?: FootPrintTimeModel()
                // The next later tick bounds the centre tick's time window, [centre, next). On the
                // last tick it is null, and neither branch picks a point.
                val nextTime = timeAdapter.data.firstOrNull { it.timeMillis > centerTime.timeMillis }

                val selectedPoint = footPrintViewModel.selectedPoint.value
                val selectedTimeModel = footPrintViewModel.selectedFPTimeModel.value
                // If the centre tick is already the selected one and a point is selected, the
                // selected point steps inside the window instead of being reselected.
                if (selectedTimeModel != null && centerTime.index == selectedTimeModel.index && selectedPoint != null) {
                    if (nextTime != null) {
                        // dx > 0 steps to the next later point in the window; dx <= 0 steps to the
                        // previous earlier point.
                        if (dx > 0) {
                            footPrintViewModel.pointList.value?.filter { it.timeMillis >= centerTime.timeMillis && it.timeMillis < nextTime.timeMillis }?.also { points ->
                                val nextPoint = points.firstOrNull { it.timeMillis > selectedPoint.timeMillis }
                                if (nextPoint != null) {
                                    // The selected point's isScollTimes counter damps stepping.
                                    // The first three scroll callbacks only count, and the fourth
                                    // moves the selection. A point at 0 goes 1, 2, 3 and then
                                    // moves on the fourth rightward event.
                                    if (selectedPoint.isScollTimes < 3) {
                                        selectedPoint.isScollTimes++
                                    }else {
                                        footPrintViewModel.selectedPoint.value = nextPoint
                                    }
                                }
                            }
                        } else {
                            footPrintViewModel.pointList.value?.filter { it.timeMillis >= centerTime.timeMillis && it.timeMillis < nextTime.timeMillis }?.also { points ->
                                val preLocation = points.lastOrNull { it.timeMillis < selectedPoint.timeMillis }
                                if (preLocation != null) {
                                    if (selectedPoint.isScollTimes < 3) {
                                        selectedPoint.isScollTimes++
                                    }else {
                                        footPrintViewModel.selectedPoint.value = preLocation
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // 更新当前选择的 time
                    footPrintViewModel.selectedFPTimeModel.value = centerTime
                    // A new centre tick selects an edge point of its window: the first point when
                    // scrolling right, the last one otherwise. The new point's damping counter is
                    // reset to 0.
                    if (nextTime != null) {
                        if (dx > 0) {
                            footPrintViewModel.pointList.value?.firstOrNull { it.timeMillis >= centerTime.timeMillis && it.timeMillis < nextTime.timeMillis }?.also { selectedPoint ->
                                selectedPoint.isScollTimes = 0
                                footPrintViewModel.selectedPoint.value = selectedPoint
                            }
                        } else {
                            footPrintViewModel.pointList.value?.lastOrNull { it.timeMillis >= centerTime.timeMillis && it.timeMillis < nextTime.timeMillis }?.also { selectedPoint ->
                                selectedPoint.isScollTimes = 0
                                footPrintViewModel.selectedPoint.value = selectedPoint
                            }
                        }
                    }
                }
            }
        })
        //观察selectedFPTimeModel的变化并在UI中更新
        footPrintViewModel.selectedFPTimeModel.observe(this, ::updateTimeText)
        // Holds the running address lookup, so a newer selection cancels it and an older result
        // never overwrites the text.
        var observeSelectedPointJob: Job? = null
        footPrintViewModel.selectedPoint.observe(this) {
            // Selections are ignored in stay-cluster mode; updateFpStopType re-emits the value
            // when leaving that mode.
            if (footPrintViewModel.fpStopModel.value == true) {
                return@observe
            }
            // The old marker and text are cleared before the new ones are built; a null selection
            // just leaves the map cleared.
            clearCurrentMarker()
            it?.apply {
                // The first later point, used for the "since next" part of the text.
                val nextLocation =
                    footPrintViewModel.pointList.value?.firstOrNull { record -> record.timeMillis > timeMillis }
                val pointText = findViewById<TextView>(R.id.tv_point)
                var pointNote = ""
                // Points that LocationMgr marks as unreliable get a leading warning line.
                if (LocationMgr.getInstance().isUnreliablePoint(it)) {
                    pointNote = "[误差较大，异常点。](可在设置中选择过滤)\n"
                }
                observeSelectedPointJob?.cancel()
                // resolveAddress runs on IO with the point's stored address passed in. The result
                // is written back onto the point and then shown on the main thread.
                observeSelectedPointJob = addressScope.launch(Dispatchers.IO) {
                    try {
                        val formatAddress = LocationMgr.getInstance()
                            .resolveAddress(latitude, longitude, address)
                        it.address = formatAddress
                        withContext(Dispatchers.Main) {
                            // A negative preTime or preDistance prints as null. preTime is divided
                            // by 1000 for seconds, so 45000 shows 45, and speed has four decimals.
                            // Inside nextLocation?.run the receiver is the next point, so its
                            // preTime and preDistance (the gap from this point to it) fill the
                            // last line. That line is left out when there is no next point.
                            pointText.text = pointNote +
                                    "${stringOf(R.string.word_time)}:${createTime}\n" +
                                    "${stringOf(R.string.word_provider)}:${locationTypeName}," +
                                    "${stringOf(R.string.word_accuracy)}:${accuracy}${
                                        stringOf(
                                            R.string.word_meters
                                        )
                                    }\n" +
                                    ":${formatAddress}\n" +
                                    "${stringOf(R.string.word_time_since_last)}${if (preTime >= 0) preTime / 1000 else null}${
                                        stringOf(
                                            R.string.word_second
                                        )
                                    }," +
                                    "${stringOf(R.string.word_distance)}${if (preDistance >= 0) preDistance else null}${
                                        stringOf(
                                            R.string.word_meters
                                        )
                                    }\n" +
                                    "${stringOf(R.string.word_average_speed)}:${
                                        String.format(
                                            "%.4f",
                                            preSpeed
                                        )
                                    }${
                                        stringOf(
                                            R.string.word_ms
                                        )
                                    }${
                                        nextLocation?.run {
                                            "\n${
                                                stringOf(R.string.word_time_since_next)
                                            }${if (preTime >= 0) preTime / 1000 else null}${
                                                stringOf(
                                                    R.string.word_second
                                                )
                                            }," +
                                                    "${
                                                        stringOf(R.string.word_distance)
                                                    }${if (preDistance >= 0) preDistance else null}${
                                                        stringOf(
                                                            R.string.word_meters
                                                        )
                                                    }"
                                        } ?: ""
                                    }"
                        }
                    } catch (e: Throwable) {
                        // Cancellation from a superseded or destroyed lookup is expected and is
                        // not logged.
                        if (e !is CancellationException) {
                            LogUtils.error("FootPrintActivity", "resolveAddress Throwable = $e")
                        }
                    }
                }
            }
            // The marker and camera move at once, without waiting for the address.
            showCurrentPoint(it)
        }
        // Switching modes re-emits the LiveData that the new mode draws from.
        footPrintViewModel.fpStopModel.observe(this, ::updateFpStopType)
        footPrintViewModel.clustersPointList.observe(this, ::updateClusters)
        // Tapping a cluster row centres on it and shows its address.
        tlPointAdapter.setOnItemClickListener(::onClusterClick)
        findViewById<View?>(R.id.cl_fp_type)?.setOnClickListener(::toggleFpStop)
        // Changing the scale type, the filter or the stop-time anchor reselects or reloads from
        // the current lists.
        LocationMgr.getInstance().footpointScaleTypeLive.observe(this, ::onSearchTimesChanged)
        LocationMgr.getInstance()
            .filterLargeShiftingLive.observe(this, ::updatePointFilterTip)
        LocationMgr.getInstance()
            .footpointScaleStopTimeLive.observe(this, ::updateSelectedByTime)
        // firstSelectedFPTimeModel only drives scrolling of the time strip; selectedFPTimeModel
        // drives the time text.
        footPrintViewModel.firstSelectedFPTimeModel.observe(this) { scrollTimeToModel(it, timeLayoutManager) }
        // Fence circles come from the user config: the settings group whose mode equals
        // controlModel, then its LocationLimit entry, whose value is a JSON list of fences. A
        // missing user or entry, an empty string, or a null or empty parse leaves wListModel
        // empty, and no circles are drawn.
        val user = UserDataMgr.getInstance().loadUserConfig()
        var wListModel: List<LocationWeilanModel> = listOf()
        user?.run {
            settings.find { it.mode == controlModel }?.setting?.find { it.code == "LocationLimit" }?.value?.also { fenceList ->
                if (fenceList.isEmpty()) return@also
                GsonUtil.jsonToList(fenceList, LocationWeilanModel::class.java)?.apply {
                    if (isEmpty()) return@apply
                    wListModel = this
                }
            }
        }

        wListModel.onEachIndexed { index, weilanModel ->
            val location = LatLng(weilanModel.lat, weilanModel.lng)
            // One circle per fence, with the radius in metres as CircleOptions takes it; the
            // circles are drawn once here and never removed.
            googleMap?.addCircle(
                CircleOptions()
                    .center(location)
                    .radius(weilanModel.radius)
                    .fillColor(parseColor("#220000FF"))
                    .strokeColor(parseColor("#AA0000FF"))
                    .strokeWidth(2f)
            )
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    //跳转定位设置页
    private fun onSettingClick(view: View) {
        LocationSettingActivity.launch(this, ::onSettingResult)
    }

    private fun onSettingResult(resultCode: Int, data: Intent?) {
    }

    // 更新时间列表
    private fun updateTimeList(newTimeList: List<FootPrintTimeModel>) {
        timeAdapter.setNewData(newTimeList)
    }

    // 更新轨迹点列表
    private fun updatePointList(points: List<AppLocationTable>?) {
        // Null lists are ignored. In stay-cluster mode the track is not drawn, and
        // updateFpStopType re-emits the list when leaving that mode.
        points?.apply {
            if (footPrintViewModel.fpStopModel.value == true) {
                return@apply
            }
            clearClusterMarkers()
            // Clearing lastLocation makes the next selected point jump the camera instead of
            // animating.
            lastLocation = null
            drawGradientPolyline(points)
        }
    }

    /**
     * removePolyline runs first so redraws never stack segments. For example, a point with
     * preSpeed 1.5 colours its incoming segment yellow, and a speed of 0 or below gives blue.
     * Lists with fewer than two points draw no segment.
     */
    private fun drawGradientPolyline(points: List<AppLocationTable>) {
        LogUtils.info("FootPrintActivity", "addPolylinesWithGradientColors points.size = ${points.size}")
        removePolyline()
        // The served Google map has no per-vertex colours, so each segment is a line of its own,
        // coloured by the speed of the point it ends at.
        points.zipWithNext { from, to ->
            val color = when {
                to.preSpeed <= 0 -> Color.BLUE
                to.preSpeed <= 1 -> Color.RED
                to.preSpeed <= 2 -> Color.YELLOW
                else -> Color.GREEN
            }
            googleMap?.addPolyline(PolylineOptions().width(10f).color(color)
                .add(LatLng(from.latitude, from.longitude), LatLng(to.latitude, to.longitude)))
                ?.let { polylines.add(it) }
        }
        // When the scale is anchored to the stop time, the camera opens on the last point;
        // otherwise it opens on the first. An empty list returns with no line drawn, leaving the
        // camera where it was.
        val firstPoint = if (LocationMgr.getInstance().footpointScaleStopTimeLive.value == true) {
            points.lastOrNull() ?: return
        } else {
            points.firstOrNull() ?: return
        }
        // Zoom resets to 16 while tilt and bearing are kept.
        val currentPosition = googleMap!!.cameraPosition
        val newLocation = LatLng(firstPoint.latitude, firstPoint.longitude)
        googleMap?.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    newLocation,
                    16f,
                    currentPosition.tilt,
                    currentPosition.bearing
                )
            )
        )
    }

    //更新时间文字
    private fun updateTimeText(timeModel: FootPrintTimeModel) {
        timeText?.text = timeModel.timeString
    }

    /**
     * true is the stay-cluster mode, in which the cluster list shows and the time text hides. Each
     * branch sets the LiveData it needs to its own value. setValue notifies observers even when
     * the value is unchanged, so updateClusters, or updatePointList and the selectedPoint
     * observer, redraw for the new mode.
     */
    private fun updateFpStopType(fpStopType: Boolean) {
        typeText?.text = stringOf(if (fpStopType) R.string.location_tracking else R.string.location_staypoints)
        tlPointRecyclerView.visibility = if (fpStopType) View.VISIBLE else View.GONE
        timeText?.visibility = if (!fpStopType) View.VISIBLE else View.GONE
        if (fpStopType) {
            footPrintViewModel.clustersPointList.value = footPrintViewModel.clustersPointList.value
        } else {
            footPrintViewModel.pointList.value = footPrintViewModel.pointList.value
            footPrintViewModel.selectedPoint.value = footPrintViewModel.selectedPoint.value
        }
    }

    /**
     * The adapter list updates in both modes. Markers are drawn only in stay-cluster mode, after
     * the track and the current marker are cleared, with one marker at each cluster's location.
     */
    private fun updateClusters(points: List<ClusterModel>?) {
        tlPointAdapter.setNewData(points)
        if (footPrintViewModel.fpStopModel.value == true) {
            removePolyline()
            clearCurrentMarker()
            drawClusterMarkers(points!!.map { it.location })
        }
    }

    private fun onClusterClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // drawClusterMarkers titles markers from 1, so row 0 matches title "1"; if no marker
        // matches, nothing happens.
        val clusterMarker = clusterMarkers.firstOrNull { it.title == (position + 1).toString() }
        clusterMarker?.run {
            val locationModel = adapter.data[position] as? ClusterModel
            locationModel?.apply {
                val currentPosition = googleMap!!.cameraPosition
                val newLocation = LatLng(location.latitude, location.longitude)

                // The address hint is the first neighbour with a non-empty address. The resolved
                // address becomes the marker snippet, and the info window opens on the main
                // thread.
                addressScope.launch(Dispatchers.IO) {
                    val refAddress = (adapter.data[position] as? ClusterModel)?.neighbors?.firstOrNull { it?.address.isNullOrEmpty().not() }
                    val formatAddress = LocationMgr.getInstance().resolveAddress(location.latitude, location.longitude, refAddress?.address)
                    withContext(Dispatchers.Main) {
                        clusterMarker.snippet = formatAddress
                        clusterMarker.showInfoWindow()
                    }
                }

                // The camera centres at zoom 16 immediately, keeping tilt and bearing.
                googleMap?.moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            newLocation,
                            16f,
                            currentPosition.tilt,
                            currentPosition.bearing
                        )
                    )
                )
            }
        }
    }

    private fun toggleFpStop(view: View) {
        // Becomes true only when the value is false; true or null both give false.
        footPrintViewModel.fpStopModel.value =
            (footPrintViewModel.fpStopModel.value == false)
    }

    /**
     * Nothing reloads before the first point list arrives. After that, the tick list is replaced
     * with searchTimes before points and times reload.
     */
    private fun onSearchTimesChanged(scaleType: Int?) {
        //重新更新时间列表及下方点列表
        if (footPrintViewModel.pointList.value != null) {
            footPrintViewModel.timeList.value = footPrintViewModel.searchTimes
            footPrintViewModel.downPointAndLoadTime()
        }
    }

    private fun updatePointFilterTip(enable: Boolean) {
        //提示已打开异常点过滤
        val pointFilterTipText: View = findViewById(R.id.tv_point_filter_tip)
        pointFilterTipText.visibility = if (enable) View.VISIBLE else View.GONE
        // The tip follows the setting at once, but a reload waits until a point list exists.
        if (footPrintViewModel.pointList.value != null) {
            footPrintViewModel.downPointAndLoadTime()
        }
    }

    // 旋转手势
    private fun updateRotateGestures(disableRotationGesture: Boolean) {
        googleMap?.uiSettings?.isRotateGesturesEnabled = !disableRotationGesture
    }

    // 俯仰手势
    private fun updateTiltGestures(disableTiltGesture: Boolean) {
        googleMap?.uiSettings?.isTiltGesturesEnabled = !disableTiltGesture
    }

    private fun updateSelectedByTime(_scaleTime: Boolean) {
        // The parameter is not used; the mode is read from LocationMgr. Stop-time mode picks the
        // last tick before now and the last point at or before that tick. Otherwise it picks the
        // tick with index 0 and the first point at or after it. Both tick LiveData values are set,
        // so the strip also scrolls to the chosen tick.
        if (LocationMgr.getInstance().isFootpointScaleStopTime) {
            val currentTime = System.currentTimeMillis()
            footPrintViewModel.timeList.value?.lastOrNull { model -> model.timeMillis < currentTime }
                ?.also {
                    footPrintViewModel.selectedFPTimeModel.value = it
                    footPrintViewModel.firstSelectedFPTimeModel.value = it
                }
            footPrintViewModel.selectedPoint.value =
                footPrintViewModel.pointList.value?.lastOrNull { it.timeMillis <= footPrintViewModel.selectedFPTimeModel.value!!.timeMillis }
        } else {
            footPrintViewModel.timeList.value?.firstOrNull { model -> model.index == 0 }?.also {
                footPrintViewModel.selectedFPTimeModel.value = it
                footPrintViewModel.firstSelectedFPTimeModel.value = it
            }
            footPrintViewModel.selectedPoint.value =
                footPrintViewModel.pointList.value?.firstOrNull { it.timeMillis >= footPrintViewModel.selectedFPTimeModel.value!!.timeMillis }
        }
    }

    //滚动到对应时间条目
    private fun scrollTimeToModel(
        timeModel: FootPrintTimeModel,
        layoutManager: LinearLayoutManager
    ) {
        // Returns without scrolling if a visible position or the centre tick cannot be resolved.
        val firstVisibleTime =
            timeAdapter.getItem(layoutManager.findFirstVisibleItemPosition()) ?: return
        val lastVisibleTime =
            timeAdapter.getItem(layoutManager.findLastVisibleItemPosition()) ?: return
        val centerTime =
            timeAdapter.data.firstOrNull { it.index == (firstVisibleTime.index + lastVisibleTime.index) / 2 }
                ?: return
        try {
            // Worked example, with visible indexes 4 to 10 and centre 7. Target 12 scrolls to its
            // adapter position, offset by half the screen width. Target 2 uses scrollToPosition.
            // Target 9 goes to 10 + 2 = 12 with a half-width offset. Target 5 goes to 4 - 2 = 2
            // with a negative half-width offset. Target 7 stays put.
            if (timeModel.index > lastVisibleTime.index) {//刷新的时间条目超出可视范围了
                layoutManager.scrollToPositionWithOffset(
                    timeAdapter
                        .data.indexOf(timeModel),
                    ScreenUtils.getScreenWidth() / 2
                )
            } else if (timeModel.index < firstVisibleTime.index) {
                timeRecyclerView.scrollToPosition(
                    timeModel.index
                )
            } else if (timeModel.index > centerTime.index) {
                layoutManager.scrollToPositionWithOffset(
                    lastVisibleTime
                        .index + (timeModel.index - centerTime.index),
                    ScreenUtils.getScreenWidth() / 2
                )
            } else if (timeModel.index < centerTime.index) {
                layoutManager.scrollToPositionWithOffset(
                    firstVisibleTime.index + (timeModel.index - centerTime.index),
                    -ScreenUtils.getScreenWidth() / 2
                )
            }
        } catch (e: Throwable) {
        }
    }

    private fun updateMapType(mapType: Int?) {
        //0跟随夜间模式，1普通，2、3地形，4混合
        when (mapType) {
            0 -> googleMap?.mapType =
                if (AppSettingMgr.getInstance().isNighModel()) GoogleMap.MAP_TYPE_TERRAIN else GoogleMap.MAP_TYPE_NORMAL
            1 -> googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
            2, 3 -> googleMap?.mapType = GoogleMap.MAP_TYPE_TERRAIN
            4 -> googleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
        }
    }

    //更新日期列表
    private fun updateDateList(newDateList: List<FootPrintDateModel>) {
        // Checked before the data is replaced. The strip scrolls to the newest item only when it
        // was empty before, so later updates keep the user's scroll position.
        val autoScrollDateList = dateAdapter.data.isEmpty()
        dateAdapter.setNewData(newDateList)
        if (autoScrollDateList) {
            dateRecyclerView.scrollToPosition(
                dateAdapter.itemCount - 1
            )
        }
    }

    private fun onDateItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only sets the LiveData; the observer, updateSelectedDate, does the reload.
        footPrintViewModel.selectedFPDataModel.value = adapter.data[position] as FootPrintDateModel
    }

    private fun updateSelectedDate(date: FootPrintDateModel?) {
        // A full refresh, so both the old and the new selected date redraw.
        dateAdapter.selectedDate = date!!
        dateAdapter.notifyDataSetChanged()
        //加载要展示的轨迹记录和时间
        footPrintViewModel.downPointAndLoadTime()
    }

    /**
     * Previous clusters are cleared first. Titles are index + 1, which onClusterClick relies on.
     */
    fun drawClusterMarkers(points: List<AppLocationTable>) {
        clearClusterMarkers()
        points.onEachIndexed { index, locationModel ->
            googleMap?.addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_jiechengshuhu_niu))
                    .position(LatLng(locationModel.latitude, locationModel.longitude))
                    .rotation(locationModel.heading)
                    .title((index+1).toString())
                    .snippet(locationModel.address)
                    .draggable(true)
            )?.apply {
                clusterMarkers.add(this)
            }
        }
    }

    fun removePolyline() {
        polylines.forEach { it.remove() }
        polylines.clear()
    }

    fun clearCurrentMarker() {
        currentMarker?.remove()
        // Also empties the point text, which the selectedPoint observer refills once the address
        // resolves.
        val pointText = findViewById<TextView>(R.id.tv_point)
        pointText.text = ""
    }

    fun clearClusterMarkers() {
        // onEach returns the list, so clear runs after every marker has been removed.
        clusterMarkers.onEach { it.remove() }.clear()
    }

    fun showCurrentPoint(location: AppLocationTable?) {
        // A null location leaves the map and camera untouched.
        location?.apply {
            currentMarker = googleMap?.addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_jiechengshuhu_niu))
                    .position(LatLng(latitude, longitude))
                    .rotation(heading)
                    .title("当前选择时间在这个位置")
                    .snippet(aoiName)
                    .draggable(true)
            )
            val accountModel = footPrintViewModel.userModelsLiveData.value?.firstOrNull { it.isSelected } ?: BindUserModel()
            // The avatar loader gets the marker through a WeakReference, so it does not keep the
            // marker reachable. With no selected account, an empty BindUserModel supplies the
            // avatar.
            LocationFragment.loadMarkerAvatar(accountModel.avatar, WeakReference(currentMarker))

            val currentPosition = googleMap!!.cameraPosition
            val newLocation = LatLng(latitude, longitude)
            // With no previous location the step counts as 100 m, so the first point jumps. Steps
            // over 50 m jump the camera, while a 30 m step animates. Zoom, tilt and bearing are
            // kept either way.
            val distanceMeter = lastLocation?.distanceTo(this)?.toFloat() ?: 100f
            if (distanceMeter > 50) {
                googleMap?.moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            newLocation,
                            currentPosition.zoom,
                            currentPosition.tilt,
                            currentPosition.bearing
                        )
                    )
                )
            } else {
                googleMap?.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            newLocation,
                            currentPosition.zoom,
                            currentPosition.tilt,
                            currentPosition.bearing
                        )
                    )
                )
            }
            // Remembered so the next call can measure its step from here.
            lastLocation = this
        }
    }

}
