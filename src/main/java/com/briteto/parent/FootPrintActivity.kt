/*
 * Shows a child's location history on a Huawei map, with a date strip, a horizontal time axis and
 * a stay-point strip above it. onCreate only asks for the map, and initMapView wires the views,
 * the adapters and the LiveData observers once the map is ready. Date, time-slot and point
 * selections live in FootPrintViewModel and in LocationMgr LiveData, and the static companion
 * handlers turn their changes into map drawing. fpStopModel switches between a speed-coloured
 * route with one selected-point marker and numbered cluster markers. Address lookups run on
 * addressScope and are cancelled in onDestroy.
 */
package com.briteto.parent

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coorchice.library.SuperTextView
import com.briteto.parent.common.view.DefaultDecoration
import com.briteto.parent.location.LocationSettingActivity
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
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.TextureMapView
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.CameraPosition
import com.huawei.hms.maps.model.CircleOptions
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.huawei.hms.maps.model.Polyline
import com.huawei.hms.maps.model.PolylineOptions
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ScreenUtils
import app.util.applyTransparentStatusBar
import app.util.getColor
import app.util.getDimensionPixelSize3
import app.util.getString3
import app.util.parseColor
import res.Colors
import res.Dimen
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.LocationMgr
import java.lang.ref.WeakReference

/**
 * Every view field, the lateinit RecyclerViews and footPrintViewModel are set only in initMapView,
 * so the companion handlers and the public drawing methods must not run before onMapReady.
 */
class FootPrintActivity : BaseActivity(R.layout.activity_foot_print), OnMapReadyCallback {
    private var mapView: TextureMapView? = null
    private var huaweiMap: HuaweiMap? = null
    private var typeText: SuperTextView? = null
    private lateinit var dateRecyclerView: RecyclerView
    private lateinit var timeRecyclerView: RecyclerView
    private lateinit var tlPointRecyclerView: RecyclerView
    private var timeText: TextView? = null
    /**
     * The one route line on the map; drawPolyline removes the previous line before it stores a new
     * one.
     */
    private var polyline: Polyline? = null
    /**
     * The selected-point marker; clearMarker removes only this reference, so it has to be called
     * before showCurrentPoint replaces it.
     */
    private var marker: Marker? = null
    /**
     * The point shown last, used to choose between a jump and an animated camera move; it is reset
     * to null whenever a new point list is drawn.
     */
    private var lastPoint: AppLocationTable? = null
    /**
     * Cluster markers in list order, titled "1".."n", so onClusterClick can find the marker for
     * adapter position p by the title p + 1.
     */
    private val markers = mutableListOf<Marker>()
    /**
     * Scope for address lookups and their UI writes; it is cancelled in onDestroy, which ends any
     * lookup still pending.
     */
    private val addressScope = MainScope()

    /**
     * Set in initMapView after the map is ready, and read by nearly every companion handler.
     */
    lateinit var footPrintViewModel: FootPrintViewModel

    //添加历史轨迹
    fun drawPolyline(points: List<AppLocationTable>) {
        // Draws the route with one colour per vertex taken from preSpeed, then centres the camera
        // on one end of it at zoom 16, keeping the current tilt and bearing.
        LogUtils.info("HuaweiFootPrintActivity", "addPolylinesWithGradientColors points.size = ${points.size}")
        // Removes the earlier route first, so repeated point-list updates never stack lines.
        clearPolyline()
        // Holds one colour per added LatLng, so colorValues lines up with the vertices by index.
        val points2 = arrayListOf<Int>()
        // 定义折线
        val polylineOptions = PolylineOptions()
        polylineOptions.width(10f)


        // 添加折线坐标数据
        points.forEach { point ->
            polylineOptions.add(
                LatLng(point.latitude, point.longitude)
            )
            // The thresholds are checked in order: preSpeed 0 or below gives BLUE, up to 1 gives
            // RED, up to 2 gives YELLOW and anything higher gives GREEN; for example 1.5 gives
            // YELLOW.
            if (point.preSpeed <= 0) {
                points2.add(Color.BLUE)
            } else if (point.preSpeed <= 1) {
                points2.add(Color.RED)
            } else if (point.preSpeed <= 2) {
                points2.add(Color.YELLOW)
            } else {
                points2.add(Color.GREEN)
            }
        }
        polylineOptions.colorValues(points2)
        // 添加折线并显示到地图上
        this.polyline = huaweiMap?.addPolyline(polylineOptions)
        // Centres on the last point when footpointScaleStopTimeLive is true, otherwise on the
        // first; with an empty list the method returns here, after the empty line has been added,
        // and leaves the camera where it is.
        val point = if (LocationMgr.getInstance().footpointScaleStopTimeLive.value == true) {
            points.lastOrNull()
        } else {
            points.firstOrNull()
        } ?: return
        // 定义 CameraPosition
        val cameraPosition = huaweiMap!!.cameraPosition
        val newCameraPosition = CameraPosition(
            LatLng(point.latitude, point.longitude)  // 经纬度
            , 16F              // 缩放级别
            , cameraPosition.tilt            // 倾斜角度
            , cameraPosition.bearing         // 方位角
        )

        // 设置视角
        huaweiMap?.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))
    }

    //清理历史轨迹
    fun clearPolyline(){
        polyline?.remove()
    }


    //清理选中的点
    fun clearMarker(){
        // Also empties tv_point, which the selectedPoint observer fills again once the address
        // lookup finishes.
        marker?.remove()
        findViewById<TextView>(R.id.tv_point).text = ""
    }

    //清理聚类点
    fun clearClusterMarkers() {
        // Removes each cluster marker from the map, then empties the list so the title-based
        // lookup in onClusterClick cannot find stale markers.
        markers.forEach {
            it.remove()
        }
        markers.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout carries two map views, and only the Huawei one is used here, so the other is
        // hidden.
        findViewById<View>(R.id.mGoogleMapView).visibility = View.GONE
        mapView = findViewById(R.id.mMapView)
        // Reads the bundle that onSaveInstanceState stored under the same key, so the map view can
        // restore its own state.
        val mapViewBundle: Bundle? = savedInstanceState?.getBundle("MapViewBundleKey")
        mapView?.onCreate(mapViewBundle)
        LogUtils.info("HuaweiFootPrintActivity", "onCreate success")
        // All further setup waits for onMapReady; the rest of the screen stays unwired until the
        // map is ready.
        mapView?.getMapAsync(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope before the map view is destroyed, so no pending lookup writes to views
        // or markers afterwards.
        addressScope.cancel()
        // A failure while destroying the map view is only logged, so it does not escape onDestroy.
        try {
            mapView?.onDestroy()
            LogUtils.info("HuaweiFootPrintActivity", "onDestroy success")
        } catch (t: Throwable) {
            LogUtils.error("HuaweiFootPrintActivity", "onDestroy Throwable = $t")
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Each activity lifecycle call below is forwarded to the map view, which needs them all to
        // manage its own resources.
        mapView?.onLowMemory()
    }

    override fun onMapReady(hMap: HuaweiMap) {
        initMapView(hMap)
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        LogUtils.info("HuaweiFootPrintActivity", "onPause success")
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        LogUtils.info("HuaweiFootPrintActivity", "onResume success")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Reuses a bundle that is already under the key, or creates and stores one, so the map
        // view always writes into the bundle that onCreate reads back.
        var mapViewBundle: Bundle? = outState.getBundle("MapViewBundleKey")
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle("MapViewBundleKey", mapViewBundle)
        }

        mapView?.onSaveInstanceState(mapViewBundle)
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    fun showCurrentPoint(point: AppLocationTable?){
        // A null point draws nothing and leaves lastPoint unchanged.
        if (point != null) {
            marker = huaweiMap?.addMarker(
                MarkerOptions()
                    .icon(
                        BitmapDescriptorFactory.fromResource(
                            R.mipmap.icon_jiechengshuhu_niu
                        )
                    )
                    .position(LatLng(point.latitude, point.longitude))
                    .rotation(point.heading)
                    .title("当前选择时间在这个位置")
                    .snippet(point.aoiName)
                    .draggable(true)
            )
            // Uses the avatar of the selected bound user, or a default BindUserModel when none is
            // selected or the list is empty.
            val user = (footPrintViewModel.userModelsLiveData.value?.firstOrNull { it.isSelected } ?: BindUserModel())
            // Passes a WeakReference, so the avatar load does not keep the marker reachable after
            // it is removed.
            LocationFragment.loadAvatar(user.avatar, WeakReference(marker))
            // 定义 CameraPosition
            val cameraPosition = huaweiMap!!.cameraPosition
            // Keeps the current zoom, tilt and bearing and only recentres on the point.
            val newCameraPosition = CameraPosition(
                LatLng(point.latitude, point.longitude)  // 经纬度
                , cameraPosition.zoom           // 缩放级别
                , cameraPosition.tilt            // 倾斜角度
                , cameraPosition.bearing         // 方位角
            )
            // With no previous point the distance defaults to 100, so the first point after a
            // reset always jumps (100 > 50); nearby points within 50 animate instead.
            val distance = lastPoint?.distanceTo(point)?.toFloat() ?: 100f
            if (distance > 50) {
                // 设置视角
                huaweiMap?.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))
            } else {
                // 设置视角
                huaweiMap?.animateCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))
            }
            // Stored after the camera move, so the next call measures from this point.
            lastPoint = point
        }

    }

    fun addClusterMarkers(points: List<AppLocationTable>) {
        // Clears the old cluster markers first, so markers and the title numbering always match
        // the current list.
        clearClusterMarkers()
        // The title is index + 1, so the first point gets "1"; onClusterClick relies on this
        // numbering.
        points.forEachIndexed { index, point ->
                    val marker = huaweiMap?.addMarker(
                        MarkerOptions()
                            .icon(
                                BitmapDescriptorFactory.fromResource(
                                    R.mipmap.icon_jiechengshuhu_niu
                                )
                            )
                            .position(LatLng(point.latitude, point.longitude))
                            .rotation(point.heading)
                            .title((index + 1).toString())
                            .snippet(point.address)
                            .draggable(true)
                    )
                    // addMarker returns null while huaweiMap is null, and such points are skipped,
                    // which also skips their number in markers.
                    if (marker != null) {
                        markers.add(marker)
                    }
                }
    }

    override fun initViews() {
        // Gives a transparent status bar tinted with the main green colour.
        applyTransparentStatusBar(this, true, true, getColor(this, Colors.main_green))
    }
    private fun initMapView(hMap: HuaweiMap){
        // Stores the ready map first, because every handler below reaches the map through
        // huaweiMap.
        huaweiMap = hMap
        dateRecyclerView = findViewById(R.id.date_recyclerView)
        timeRecyclerView = findViewById(R.id.time_recyclerView)
        tlPointRecyclerView = findViewById(R.id.tlpoint_recyclerView)
        typeText = findViewById(R.id.tv_fp_type)

        findViewById<View>(R.id.iv_back).setOnClickListener { onBackClick(this) }
        findViewById<View>(R.id.cl_setting).setOnClickListener { onSettingClick(this) }
        // The view model is created here, after the map is ready, rather than in onCreate.
        footPrintViewModel = ViewModelProvider(this).get(FootPrintViewModel::class.java)
        findViewById<TextView>(R.id.tvApprovalNumber)?.text = "华为软件技术有限公司 GS（2024）1955号"
        huaweiMap?.uiSettings?.isMyLocationButtonEnabled = false
        huaweiMap?.uiSettings?.isZoomControlsEnabled = false
        // These LocationMgr observers apply the gesture settings and the map type as soon as they
        // are registered, because LiveData delivers its current value to a new observer.
        LocationMgr.getInstance().disableRotationGestureLive.observe(this) { onRotateGestureChanged(this, it) }
        LocationMgr.getInstance().disableTiltGestureLive.observe(this) { onTiltGestureChanged(this, it) }
        LocationMgr.getInstance().footpointMapTypeLive.observe(this) { onMapTypeChanged(this, it) }
        // A horizontal date strip with a left margin of dp_14 between items and no top margin.
        dateRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val decoration = DefaultDecoration(this)
        decoration.setMarginLeft(getDimensionPixelSize3(this, Dimen.dp_14))
        decoration.setMarginTop(0)
        dateRecyclerView.addItemDecoration(decoration)
        dateRecyclerView.adapter = dateAdapter

        // Kept in a local so the scroll listener and onFirstSelectedTimeChanged read the visible
        // range of this same layout manager.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        timeRecyclerView.layoutManager = layoutManager
        timeRecyclerView.adapter = timeAdapter
        timeText = findViewById(R.id.tv_time)

        tlPointRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val tlDecoration = DefaultDecoration(this)
        tlDecoration.setMarginLeft(getDimensionPixelSize3(this, Dimen.dp_5))
        tlDecoration.setMarginTop(0)
        tlPointRecyclerView.addItemDecoration(tlDecoration)
        tlPointRecyclerView.adapter = tlAdapter
        // Date list, date selection, time slots and points each flow from the view model into the
        // handlers in the companion object.
        footPrintViewModel.dateList.observe(this) { onDateListChanged(this, it) }
        dateAdapter.setOnItemClickListener { adapter, view, position -> onDateItemClick(this, adapter, view, position) }
        footPrintViewModel.selectedFPDataModel.observe(this) { onSelectedDateChanged(this, it) }
        footPrintViewModel.timeList.observe(this) { onTimeListChanged(this, it) }
        footPrintViewModel.pointList.observe(this) { onPointListChanged(this, it) }
        // 时间轴滚动时，同步选中中间的时间段及其中的轨迹点
        timeRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A missing item at either visible edge is replaced by a default
                // FootPrintTimeModel, so the midpoint below can still be computed.
                val firstItem = timeAdapter.getItem(layoutManager.findFirstVisibleItemPosition()) ?: FootPrintTimeModel()
                val lastItem = timeAdapter.getItem(layoutManager.findLastVisibleItemPosition()) ?: FootPrintTimeModel()
                // The time slot in the middle of the visible range; for example, with first index
                // 4 and last index 9 the target index is 13 / 2 = 6.
                val targetItem = timeAdapter.data.firstOrNull { it.index == (firstItem.index + lastItem.index)/2 } ?: FootPrintTimeModel()
                // The first slot with a later timeMillis bounds the target slot; when there is
                // none, as for the last slot, no point is selected by scrolling.
                val nextItem = timeAdapter.data.firstOrNull { it.timeMillis > targetItem.timeMillis }
                val selectedPoint = footPrintViewModel.selectedPoint.value
                // Runs when the middle slot changes or nothing is selected: it selects the first
                // point inside the slot when scrolling right (dx > 0) and the last one otherwise,
                // and resets the point's scroll counter.
                if (targetItem.index != footPrintViewModel.selectedFPTimeModel.value?.index || selectedPoint == null){
                    footPrintViewModel.selectedFPTimeModel.value = targetItem
                    if (nextItem != null){
                        val points = footPrintViewModel.pointList.value
                        if (dx > 0) {
                            val nextPoint =
                                points?.firstOrNull {
                                    it.timeMillis >= targetItem.timeMillis
                                            && it.timeMillis < nextItem.timeMillis
                                }
                            nextPoint?.isScollTimes = 0
                            nextPoint?.let {
                                footPrintViewModel.selectedPoint.value = it
                            }
                        } else {
                            val nextPoint =
                                points?.lastOrNull {
                                    it.timeMillis >= targetItem.timeMillis
                                            && it.timeMillis < nextItem.timeMillis
                                }
                            nextPoint?.isScollTimes = 0
                            nextPoint?.let {
                                footPrintViewModel.selectedPoint.value = it
                            }
                        }
                    }
                } else {
                    // Runs while the middle slot stays the same: it steps to the next later point
                    // (dx > 0) or the next earlier point inside the slot, but only once the
                    // selected point's counter has reached 3.
                    if (nextItem != null){
                        val points = footPrintViewModel.pointList.value
                        if (dx > 0) {
                            val nextPoint =
                                points?.filter {
                                    it.timeMillis >= targetItem.timeMillis
                                            && it.timeMillis < nextItem.timeMillis
                                }?.firstOrNull { it.timeMillis > selectedPoint.timeMillis }
                            if (nextPoint != null){
                                // 同一时间段内累计滚动3次后才切换到下一个点
                                if (selectedPoint.isScollTimes < 3) {
                                    // The counter goes 0→1→2→3 on three scroll events, and the
                                    // fourth qualifying event moves the selection; a slot with no
                                    // further point leaves the counter alone.
                                    selectedPoint.isScollTimes += 1
                                } else {
                                    footPrintViewModel.selectedPoint.value = nextPoint
                                }
                            }
                        } else {
                            val nextPoint =
                                points?.filter {
                                    it.timeMillis >= targetItem.timeMillis
                                            && it.timeMillis < nextItem.timeMillis
                                }?.lastOrNull { it.timeMillis < selectedPoint.timeMillis }
                            if (nextPoint != null){
                                if (selectedPoint.isScollTimes < 3) {
                                    selectedPoint.isScollTimes += 1
                                } else {
                                    footPrintViewModel.selectedPoint.value = nextPoint
                                }
                            }
                        }
                    }
                }
            }

        })
        // Shows the chosen slot's time string whenever the selected slot changes.
        footPrintViewModel.selectedFPTimeModel.observe(this) { onTimeChanged(this, it) }
        // Captured by the observer lambda below, so it holds the previous lookup across calls and
        // that lookup can be cancelled.
        var addressJob: Job? = null
        footPrintViewModel.selectedPoint.observe(this) { selectedPoint ->
                if (footPrintViewModel.fpStopModel.value == true) {
                    return@observe
                }
                clearMarker()
                if (selectedPoint != null) {
                    val points = footPrintViewModel.pointList.value
                    // The first point with a later timeMillis is used for the lines about the next
                    // point, time and distance.
                    val nextPoint = points?.firstOrNull {
                        it.timeMillis > selectedPoint.timeMillis
                    }

                    val tvPoint = findViewById<TextView>(R.id.tv_point)
                    var pointType = ""
                    if (LocationMgr.getInstance().isUnreliablePoint(selectedPoint)) {
                        // An unreliable point gets an extra first line in front of the detail
                        // text.
                        pointType = "[误差较大，异常点。](可在设置中选择过滤)\n"
                    }
                    // Cancels the lookup for the previous selection, so its withContext switch to
                    // Main ends with a CancellationException instead of writing old text.
                    addressJob?.cancel()
                    // The address is resolved on IO and the text is written on Main. A failure is
                    // logged, leaving tv_point empty as clearMarker left it.
                    addressJob = addressScope.launch(Dispatchers.IO) {
                        try {
                            val addressName = LocationMgr.getInstance().resolveAddressAlt(selectedPoint.latitude, selectedPoint.longitude, selectedPoint.address)
                            // Stores the resolved address on the point, so it is passed into the
                            // next lookup for the same point.
                            selectedPoint.address = addressName
                            withContext(Dispatchers.Main) {
                                val activity = this@FootPrintActivity
                                // preTime is divided by 1000 before it is shown, so 45000 shows as
                                // 45; a negative preTime or preDistance shows as "null", and
                                // preSpeed is shown with four decimals, so 1.23456 shows as
                                // 1.2346.
                                tvPoint.text = "$pointType${getString3(activity, R.string.word_time)}:${selectedPoint.createTime}\n${getString3(activity, R.string.word_provider)}:${selectedPoint.locationTypeName},${getString3(activity, R.string.word_accuracy)}:${selectedPoint.accuracy}${getString3(activity, R.string.word_meters)}\n:${addressName}\n${getString3(activity, R.string.word_time_since_last)}${if(selectedPoint.preTime >= 0) selectedPoint.preTime/1000 else null}${getString3(activity, R.string.word_second)},${getString3(activity, R.string.word_distance)}${if(selectedPoint.preDistance >= 0) selectedPoint.preDistance else null}${getString3(activity, R.string.word_meters)}\n" +
                                        "${getString3(activity, R.string.word_average_speed)}:${String.format("%.4f",selectedPoint.preSpeed)}${getString3(activity, R.string.word_ms)}${if(nextPoint != null) "\n${getString3(activity, R.string.word_time_since_next)}${if(nextPoint.preTime >= 0) nextPoint.preTime/1000 else null}${getString3(activity, R.string.word_second)},${getString3(activity, R.string.word_distance)}${if(nextPoint.preDistance >= 0) nextPoint.preDistance else null}${getString3(activity, R.string.word_meters)}" else ""}"
                            }
                        } catch (t: Throwable) {
                            // Cancellation is expected when the selection changes or the activity
                            // is destroyed, so only other failures are logged.
                            if (t !is CancellationException) {
                                LogUtils.error("HuaweiFootPrintActivity", "resolveAddressAlt Throwable = $t")
                            }
                        }
                    }
                }
                // Runs right away, not after the lookup, so the marker and the camera follow the
                // selection before the text appears.
                showCurrentPoint(selectedPoint)
            }
        footPrintViewModel.fpStopModel.observe(this) { onFpStopModeChanged(this, it) }
        footPrintViewModel.clustersPointList.observe(this) { onClustersChanged(this, it) }
        tlAdapter.setOnItemClickListener { adapter, view, position -> onClusterClick(this, adapter, view, position) }
        // Tapping the type area flips fpStopModel through onStopModeToggle.
        findViewById<View>(R.id.cl_fp_type)?.setOnClickListener { onStopModeToggle(this) }

        LocationMgr.getInstance().footpointScaleTypeLive.observe(this) { onSearchTimesChanged(this, it) }
        LocationMgr.getInstance().filterLargeShiftingLive.observe(this) { onPointFilterChanged(this, it) }
        LocationMgr.getInstance().footpointScaleStopTimeLive.observe(this) { onSelectionModeChanged(this, it) }
        // Scrolls the time axis when firstSelectedFPTimeModel changes, using the same layout
        // manager as the scroll listener.
        footPrintViewModel.firstSelectedFPTimeModel.observe(this) { onFirstSelectedTimeChanged(this, layoutManager, it) }

        // Everything above is already set up, so returning here when there is no config or no
        // settings entry matching controlModel only skips the circles.
        val childUserInfo = UserDataMgr.getInstance().loadUserConfig()
        val underAgeModel = childUserInfo?.let { childUserInfo ->
            childUserInfo.settings.firstOrNull { it.mode == childUserInfo.controlModel}
        } ?: return
        // Circles come from the value of the setting whose code is "LocationLimit", a JSON list of
        // LocationWeilanModel.
        val locationLimitSettingCate = underAgeModel.setting?.firstOrNull { it.code == "LocationLimit" }
        val locationLimitSettingCateValue = locationLimitSettingCate?.value
        //显示当前用户限制围栏
        if (!locationLimitSettingCateValue.isNullOrEmpty()) {
            val locationWeilanModels = GsonUtil.jsonToList(locationLimitSettingCateValue,
                LocationWeilanModel::class.java)
            if (locationWeilanModels.isNotEmpty()) {
                // Draws one circle for each entry, with its lat and lng as the centre and its
                // radius, filled and outlined in semi-transparent blue.
                locationWeilanModels.forEach { model ->
                    val center = LatLng(model.lat, model.lng)
                    val radius = model.radius

                    // 配置圆形参数
                    huaweiMap?.addCircle(
                        CircleOptions()
                            .center(center)
                            .radius(radius)
                            .fillColor(parseColor("#220000FF"))
                            .strokeColor(parseColor("#AA0000FF"))
                            .strokeWidth(2f)
                    )
                }
            }
        }
    }

    /**
     * These adapters are set up during construction, before onCreate, so they exist when
     * initMapView attaches them even though they are declared below it.
     */
    private val dateAdapter = FootPrintDateAdapter()
    private val timeAdapter = FootPrintTimeAdapter()
    private val tlAdapter = FootPrintTLAdapter()

    companion object {
        // Starts this screen with a plain intent that carries no extras.
        fun launch(context: Context){
            context.startActivity(Intent(context, FootPrintActivity::class.java))
        }

        fun onBackClick(activity: FootPrintActivity) {
            activity.finish()
        }

        fun onSettingClick(activity: FootPrintActivity) {
            // The result callback is empty; the changed settings arrive through the LocationMgr
            // LiveData observed in initMapView.
            LocationSettingActivity.launch(activity) { resultCode, data ->

            }
        }

        fun onTimeListChanged(activity: FootPrintActivity, list: List<FootPrintTimeModel>?) {
            activity.timeAdapter.setNewData(list)
        }

        fun onPointListChanged(activity: FootPrintActivity, list: List<AppLocationTable>?) {
            // A null list, or stay-point mode, leaves the map unchanged.
            if (list == null) {
                return
            }
            if (activity.footPrintViewModel.fpStopModel.value == true) {
                return
            }
            activity.clearClusterMarkers()
            // Resets lastPoint, so the next selected point jumps the camera instead of animating
            // it.
            activity.lastPoint = null
            activity.drawPolyline(list)
        }

        fun onTimeChanged(activity: FootPrintActivity, selectedTime: FootPrintTimeModel) {
            activity.timeText?.text = selectedTime.timeString
        }

        fun onFpStopModeChanged(activity: FootPrintActivity, stopMode: Boolean) {
            // Sets the label, shows the stay-point strip and hides the time text in stay-point
            // mode, and does the reverse in route mode.
            activity.typeText?.text = getString3(activity, if (stopMode) R.string.location_tracking
            else R.string.location_staypoints)
            activity.tlPointRecyclerView.isVisible = stopMode
            activity.timeText?.isVisible = !stopMode
            if (stopMode) {
                // Setting a LiveData to its own value sends that value to its observers again,
                // which redraws the clusters here or the route and the selection below.
                activity.footPrintViewModel.clustersPointList.value = activity.footPrintViewModel.clustersPointList.value
            } else {
                activity.footPrintViewModel.pointList.value = activity.footPrintViewModel.pointList.value
                activity.footPrintViewModel.selectedPoint.value = activity.footPrintViewModel.selectedPoint.value
            }
        }

        fun onClustersChanged(activity: FootPrintActivity, clusters: List<ClusterModel>?) {
            // The strip always gets the new clusters, but the map shows them only in stay-point
            // mode.
            activity.tlAdapter.setNewData(clusters)
            if (activity.footPrintViewModel.fpStopModel.value != true) {
                return
            }
            // Removes the route and the selection marker before the cluster markers are drawn, so
            // the two modes never show together.
            activity.clearPolyline()
            activity.clearMarker()
            activity.addClusterMarkers(clusters!!.map { it.location }.toList())
        }

        fun onClusterClick(
            activity: FootPrintActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // Finds the marker by the number that addClusterMarkers gave it; without a match, or
            // when the item is not a ClusterModel, nothing happens.
            val marker = activity.markers.firstOrNull {
                it.title == "${position + 1}"
            } ?: return
            val model = adapter.data[position] as? ClusterModel ?: return
            // 定义 CameraPosition
            val cameraPosition = activity.huaweiMap!!.cameraPosition
            val newCameraPosition = CameraPosition(
                LatLng(
                    model.location.latitude,
                    model.location.longitude
                )  // 经纬度
                , 16F            // 缩放级别
                , cameraPosition.tilt          // 倾斜角度
                , cameraPosition.bearing        // 方位角
            )


            // The address is resolved on IO from the first neighbour with a non-empty address,
            // then written to the marker's snippet and its info window is opened on Main.
            activity.addressScope.launch(Dispatchers.IO) {
                val selectedPoint = (adapter.data[position] as? ClusterModel)
                    ?.neighbors?.firstOrNull { it?.address.isNullOrEmpty().not() }
                val addressName = LocationMgr.getInstance().resolveAddressAlt(model.location.latitude, model.location.longitude, selectedPoint?.address)
                withContext(Dispatchers.Main) {
                    marker.snippet = addressName
                    marker.showInfoWindow()
                }
            }

            // The camera moves right away at zoom 16, before the address lookup has finished.
            activity.huaweiMap?.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    newCameraPosition
                )
            )
        }

        fun onStopModeToggle(activity: FootPrintActivity) {
            // Only an exact false becomes true; true and null both become false, so the first tap
            // from null sets false.
            activity.footPrintViewModel.fpStopModel.value = activity.footPrintViewModel.fpStopModel.value == false
        }

        fun onSearchTimesChanged(activity: FootPrintActivity, times: Int?) {
            // Does nothing before the first point list has loaded; after that it resets timeList
            // to searchTimes and reloads.
            if (activity.footPrintViewModel.pointList.value != null) {
                activity.footPrintViewModel.timeList.value = activity.footPrintViewModel.searchTimes
                activity.footPrintViewModel.downPointAndLoadTime()
            }
        }

        fun onPointFilterChanged(activity: FootPrintActivity, filter: Boolean) {
            // Shows the filter tip whenever filtering is on, and reloads only when points have
            // already been loaded.
            activity.findViewById<View>(R.id.tv_point_filter_tip).isVisible = filter
            if (activity.footPrintViewModel.pointList.value != null) {
                activity.footPrintViewModel.downPointAndLoadTime()
            }
        }

        fun onRotateGestureChanged(activity: FootPrintActivity, disable: Boolean) {
            activity.huaweiMap?.uiSettings?.run { isRotateGesturesEnabled = !disable }
        }

        fun onSelectionModeChanged(activity: FootPrintActivity, selectedEnd: Boolean?) {
            // Reads the current mode from LocationMgr rather than from the observed value.
            val un = LocationMgr.getInstance().isFootpointScaleStopTime
            val selectedPoint = activity.footPrintViewModel.selectedPoint
            if (un) {
                // In this mode it selects the last slot before now and the last point at or before
                // that slot's time.
                val curTime = System.currentTimeMillis()
                val time =
                    activity.footPrintViewModel.timeList.value?.lastOrNull { it.timeMillis < curTime }
                time?.apply {
                    activity.footPrintViewModel.selectedFPTimeModel.value = this
                    activity.footPrintViewModel.firstSelectedFPTimeModel.value = this
                }
                selectedPoint.value = activity.footPrintViewModel.pointList.value?.lastOrNull {
                    it.timeMillis <= activity.footPrintViewModel.selectedFPTimeModel.value!!.timeMillis
                }
            } else {
                // Otherwise it selects the slot with index 0 and the first point at or after its
                // time.
                val time = activity.footPrintViewModel.timeList.value?.firstOrNull { it.index == 0 }
                time?.apply {
                    activity.footPrintViewModel.selectedFPTimeModel.value = this
                    activity.footPrintViewModel.firstSelectedFPTimeModel.value = this
                }
                selectedPoint.value = activity.footPrintViewModel.pointList.value?.firstOrNull {
                    it.timeMillis >= activity.footPrintViewModel.selectedFPTimeModel.value!!.timeMillis
                }
            }
        }

        fun onFirstSelectedTimeChanged(activity: FootPrintActivity, layoutManager: LinearLayoutManager, timeModel: FootPrintTimeModel) {
            // Returns without scrolling when the time axis has no visible items yet.
            val firstItem =
                activity.timeAdapter.getItem(layoutManager.findFirstVisibleItemPosition()) ?: return
            val lastItem =
                activity.timeAdapter.getItem(layoutManager.findLastVisibleItemPosition()) ?: return
            val targetItem = activity.timeAdapter.data.firstOrNull { it.index == (firstItem.index + lastItem.index)/2 } ?: return
            try {
                // A slot past the visible range is scrolled to by its position, with an offset of
                // half the screen width.
                if (timeModel.index > lastItem.index) {
                    layoutManager.scrollToPositionWithOffset(activity.timeAdapter.data.indexOf(timeModel), ScreenUtils.getScreenWidth()/2)
                } else if (timeModel.index < firstItem.index) {
                    // A slot before the visible range is passed to scrollToPosition by its index,
                    // which counts the index as an adapter position.
                    activity.timeRecyclerView.scrollToPosition(timeModel.index)
                } else {
                    // A slot inside the visible range is moved by its distance from the middle;
                    // for example, with first 4, last 9 and target 6, index 8 scrolls to position
                    // 9 + 2 = 11.
                    if(timeModel.index > targetItem.index) {
                        layoutManager.scrollToPositionWithOffset(lastItem.index + (timeModel.index - targetItem.index), ScreenUtils.getScreenWidth()/2)
                    } else  if (timeModel.index < targetItem.index){
                        layoutManager.scrollToPositionWithOffset(
                            firstItem.index + (timeModel.index - targetItem.index), -ScreenUtils.getScreenWidth()/2
                        )
                    }
                }

            }catch (t: Throwable){}
        }

        fun onTiltGestureChanged(activity: FootPrintActivity, disable: Boolean) {
            activity.huaweiMap?.uiSettings?.run { isTiltGesturesEnabled = !disable }
        }

        fun onMapTypeChanged(activity: FootPrintActivity, mapType: Int?) {
            val map = activity.huaweiMap ?: return
            // Values that huaweiMapType maps to null leave the current map type unchanged.
            huaweiMapType(mapType)?.let { map.mapType = it }
        }

        /** The Huawei map's type for a map-type setting, or null for a value that leaves the map type unchanged. */
        fun huaweiMapType(mapType: Int?): Int? =
            when (mapType) {
                // 0 depends on the night-mode setting, 1 is always normal, and 2 to 4 give 3.
                0 -> if (AppSettingMgr.getInstance().isNighModel) 3 else HuaweiMap.MAP_TYPE_NORMAL
                1 -> HuaweiMap.MAP_TYPE_NORMAL
                2, 3, 4 -> 3
                else -> null
            }

        fun onDateListChanged(activity: FootPrintActivity, list: List<FootPrintDateModel>?) {
            // Only the first non-empty load scrolls; for example, seven dates scroll to position
            // 6, and later updates keep the user's scroll position.
            val firstLoad = activity.dateAdapter.data.isEmpty()
            activity.dateAdapter.setNewData(list)
            if (firstLoad) {
                activity.dateRecyclerView.scrollToPosition(activity.dateAdapter.itemCount - 1)
            }
        }

        fun onDateItemClick(
            activity: FootPrintActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // Only sets the selected date; the redraw and the reload happen in
            // onSelectedDateChanged through its observer.
            activity.footPrintViewModel.selectedFPDataModel.value = (adapter.data[position] as FootPrintDateModel)
        }

        fun onSelectedDateChanged(activity: FootPrintActivity, selectedDate: FootPrintDateModel) {
            activity.dateAdapter.selectedDate = selectedDate
            // Rebinds every date item so the adapter can show the new selection, then asks the
            // view model to reload through downPointAndLoadTime.
            activity.dateAdapter.notifyDataSetChanged()
            activity.footPrintViewModel.downPointAndLoadTime()
        }
    }
}
