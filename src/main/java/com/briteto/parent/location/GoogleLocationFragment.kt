/*
 * Shows the selected bound user's last reported location on a Google map, along with that user's
 * geofences and a status panel of name, address, provider, battery and wifi. onViewCreated creates
 * the MapView and asks for the map. onMapReady hands the map to setupMap, which stores it in
 * googleMap and registers live-data observers; these draw geofences and move the two user markers,
 * then resolve the address on a background coroutine in addressScope and write the panel on the
 * main thread. The fragment forwards its create, resume, pause, save and destroy calls to the
 * MapView. The buttons check login state, then open related screens, recenter the camera or send a
 * "LocationOn" command.
 */
package com.briteto.parent.location

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.util.applyTransparentStatusBar
import app.util.describeError
import app.util.getString2
import androidx.core.graphics.toColorInt
import app.http.RxRequests
import com.briteto.parent.ApiUrls
import com.briteto.parent.LocationFragment
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.command.mainhub.CommandCallback
import com.briteto.parent.command.mainhub.MainHubCommandSender
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.common.utils.FrequencyCompressUtils
import com.briteto.parent.databinding.FragmentLocationBinding
import com.briteto.parent.location.model.LocationWeilanModel
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupManager
import com.drabelia.mkwebview.MKWebViewActivity
import com.lxj.xpopup.core.BasePopupView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewbinding.ViewBindingDelegate as ViewBindingDelegate3
import location.LocationMgr

class GoogleLocationFragment : BaseFragment(R.layout.fragment_location), OnMapReadyCallback {

    /**
     * Set in onViewCreated only when the layout view is a MapView; otherwise it stays null and
     * every lifecycle forward to it does nothing.
     */
    private var mapView: com.google.android.gms.maps.MapView? = null
    /**
     * Null until onMapReady delivers the map; the observers and click handlers write through it
     * afterwards.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Both markers are created together and reused while both exist; every reset path removes both
     * and nulls both, so the next location rebuilds the pair.
     */
    private var locationMarker: com.google.android.gms.maps.model.Marker? = null
    private var avatarMarker: com.google.android.gms.maps.model.Marker? = null
    private val TAG = "GoogleLocationFragment"
    /**
     * Runs the address lookups; it is replaced with a fresh scope in onDestroyView because a
     * cancelled scope would not run new launches.
     */
    private var addressScope = MainScope()
    /**
     * Kept so that the next resume or onDestroyView can act on the popup shown before.
     */
    private var playServicesPopup: BasePopupView? = null
    private val binding by ViewBindingDelegate3(FragmentLocationBinding::class.java, this)

    override fun initViews() {
    }

    /**
     * Reports the outcome of the "LocationOn" command sent by the refresh button. The success
     * toast appears only while the fragment is resumed; the failure toast appears in any state,
     * with the server message after a colon.
     */
    class LocationCommandCallback(private val fragment: GoogleLocationFragment) : CommandCallback {
        override fun onResult(data: String) {
            if (fragment.isResumed) {
                ToastUtils.showToast(Toast.LENGTH_LONG, fragment.getString2(R.string.location_updating))
            }
        }

        override fun onResultCode(code: Int, message: String) {
            ToastUtils.showShort(fragment.getString2(R.string.command_sending_failed) + ":" + message)
        }
    }

    /**
     * Consumes the back press: instead of popping this fragment it sends a home-screen intent, so
     * the app moves to the background and this screen stays in place. Returning true tells the
     * caller that the press was handled.
     */
    override fun onBackPressed(): Boolean {
        val home = Intent(Intent.ACTION_MAIN)
        home.addCategory(Intent.CATEGORY_HOME)
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(home)
        return true
    }

    /**
     * Called from onMapReady with the delivered map. Every observer here uses viewLifecycleOwner,
     * so they stop with the view, and each one writes through googleMap.
     */
    private fun setupMap(map: GoogleMap) {
        googleMap = map
        googleMap?.uiSettings?.isZoomControlsEnabled = false
        // The gesture flags are inverted: a true "disable" value turns the gesture off.
        LocationMgr.getInstance().getDisableRotationGestureLive().observe(viewLifecycleOwner) { disable ->
            googleMap?.uiSettings?.isRotateGesturesEnabled = !disable
        }
        LocationMgr.getInstance().getDisableTiltGestureLive().observe(viewLifecycleOwner) { disable ->
            googleMap?.uiSettings?.isTiltGesturesEnabled = !disable
        }
        // MAP_TYPE_NONE is treated as the default, which is terrain in night mode and normal
        // otherwise; any value not listed leaves the map type as it is.
        LocationMgr.getInstance().getLocationMapTypeLive().observe(viewLifecycleOwner) {
            when (it) {
                GoogleMap.MAP_TYPE_NORMAL -> googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
                GoogleMap.MAP_TYPE_HYBRID -> googleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
                GoogleMap.MAP_TYPE_SATELLITE -> googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
                GoogleMap.MAP_TYPE_TERRAIN -> googleMap?.mapType = GoogleMap.MAP_TYPE_TERRAIN
                GoogleMap.MAP_TYPE_NONE -> googleMap?.mapType =
                        if (AppSettingMgr.getInstance().isNighModel()) GoogleMap.MAP_TYPE_TERRAIN else GoogleMap.MAP_TYPE_NORMAL
            }
        }
        // Holds the circle and marker pairs drawn for the current geofences, so that the next
        // emission can remove exactly those.
        var geofenceMarkers: ArrayList<Pair<Circle, Marker>> = ArrayList()
        val clearGeofences = {
            geofenceMarkers.forEach {
                it.first.remove()
                it.second.remove()
            }
            geofenceMarkers.clear()
        }
        // Emissions for any user other than the selected bound user are ignored. Old fences are
        // cleared before the early returns below, so a config with no fences leaves the map
        // without any.
        UserDataMgr.getInstance().getDeviceUserId2().observe(viewLifecycleOwner) { userId ->
            if (LoginMgr.getInstance().selectBindUserId2 != userId) return@observe
            clearGeofences()
            val userConfigModel = AppDb.getUserConfigDao().loadUserConfig(userId)
            if (userConfigModel == null) return@observe
            // Picks the settings entry whose mode equals the config's current controlModel, then
            // takes from it the value stored under "LocationLimit", which is parsed as a JSON list
            // of fences.
            val strategyTable = userConfigModel.settings.firstOrNull {
                it.mode == userConfigModel.controlModel
            } ?: return@observe
            val locationLimitCode = strategyTable.setting?.firstOrNull {
                it.code == "LocationLimit"
            }?.value ?: return@observe
            if (locationLimitCode.isEmpty()) return@observe
            val models = GsonUtil.fromJsonList(locationLimitCode, LocationWeilanModel::class.java)
            if (models.isEmpty()) return@observe
            // Each fence becomes a translucent blue circle of its radius in meters, plus a marker
            // at its centre. Numbering starts at 1, so the first model's title is the geofence
            // word, then 1, then its tagName and radius.
            models.forEachIndexed { index, model ->
                val latLng = LatLng(model.lat, model.lng)
                val circle = googleMap?.addCircle(
                        CircleOptions()
                                .center(latLng)
                                .radius(model.radius)
                                .fillColor("#220000FF".toColorInt())
                                .strokeColor("#AA0000FF".toColorInt())
                                .strokeWidth(5f)
                )
                val text = getString2(R.string.location_geofence) + (index + 1) + model.tagName + "，${getString2(R.string.location_radius)}:${model.radius}" + getString2(R.string.word_meters)
                val snippet = LocationMgr.getInstance().splitAddressLines(model.address)
                val markerOptions = MarkerOptions()
                        .icon(
                                BitmapDescriptorFactory.fromResource(R.mipmap.icon_jiechengshuhu_niu)
                        )
                        .position(latLng)
                        .title(text)
                        .snippet(snippet)
                        .draggable(true)
                val marker = googleMap?.addMarker(markerOptions)
                // A pair is kept only when both shapes were added, which requires googleMap to be
                // set.
                if (circle != null && marker != null) {
                    geofenceMarkers.add(Pair(circle, marker))
                }
            }
        }
        // Shows the message in pair.second as a toast, but only for the selected bound user and
        // only while the fragment is resumed.
        UserDataMgr.getInstance().getUserPair().observe(viewLifecycleOwner) { pair ->
            if (pair.first != LoginMgr.getInstance().selectBindUserId2) {
                return@observe
            }
            if (isResumed) {
                ToastUtils.showShort(pair.second)
            }
        }
        // Draws the selected device's latest location. No bound user, an expired membership or a
        // null location each clear both markers and reset the title; a location from another
        // device user is ignored.
        UserDataMgr.getInstance().getAppLocation().observe(viewLifecycleOwner) {
            val bindUser = LoginMgr.getInstance().selectBindUser
            if (bindUser == null) {
                binding.tvDeviceName.text = "GoogleMap"
                locationMarker?.remove()
                avatarMarker?.remove()
                locationMarker = null
                avatarMarker = null
                return@observe
            }
            if (LoginMgr.getInstance().checkVipExpired(_mActivity, false)) {
                binding.tvDeviceName.text = getString2(R.string.home_you_membership_expired)
                locationMarker?.remove()
                avatarMarker?.remove()
                locationMarker = null
                avatarMarker = null
                return@observe
            }
            if (it == null) {
                binding.tvDeviceName.text = "GoogleMap"
                locationMarker?.remove()
                avatarMarker?.remove()
                locationMarker = null
                avatarMarker = null
                return@observe
            }
            if (it.userId != bindUser.deviceUserId) {
                return@observe
            }
            // A latitude of exactly 0.0 is taken as no fix and skipped, which leaves the markers
            // where they were.
            if (it.latitude == 0.0) return@observe
            // When both markers exist they are moved, turned to the heading and relabeled in
            // place; otherwise both are rebuilt.
            if (locationMarker != null && avatarMarker != null) {
                locationMarker?.position = LatLng(it.latitude, it.longitude)
                avatarMarker?.position = LatLng(it.latitude, it.longitude)
                avatarMarker?.rotation = it.heading
                avatarMarker?.title = bindUser.name
                avatarMarker?.snippet = DateUtils.formatRelativeOrDash(it.timeMillis)
            } else {
                locationMarker?.remove()
                avatarMarker?.remove()
                // The circle marker (zIndex 1) sits under the avatar marker (zIndex 3). Both
                // anchors at 0.5, 0.5 centre the icons on the point, and only the avatar marker
                // carries the name and relative time for its info window.
                val op1 = MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_circle_64))
                        .position(LatLng(it.latitude, it.longitude))
                        .anchor(0.5f, 0.5f)
                        .zIndex(1f)
                        .rotation(it.heading)
                        .draggable(true)
                val op2 = MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_jiechengshuhu_niu))
                        .position(LatLng(it.latitude, it.longitude))
                        .anchor(0.5f, 0.5f)
                        .zIndex(3f)
                        .rotation(it.heading)
                        .title(bindUser.name)
                        .snippet(DateUtils.formatRelativeOrDash(it.timeMillis))
                        .infoWindowAnchor(0.5f, 0.5f)
                        .draggable(true)
                locationMarker = googleMap?.addMarker(op1)
                avatarMarker = googleMap?.addMarker(op2)
                // The avatar marker is passed as a WeakReference, so the image load holds it only
                // weakly.
                LocationFragment.loadMarkerAvatar(bindUser.avatar, WeakReference(avatarMarker))
                locationMarker?.let { marker -> LocationMgr.getInstance().onMarkerClick(marker) }
            }
            val camPos = googleMap!!.cameraPosition
            var zoom = camPos.zoom;
            // Zoom is raised to at least 16 and never lowered: a camera at zoom 12 animates to 16,
            // while one at 18 stays at 18. Tilt and bearing are reset to 0.
            if (zoom <= 16)
                zoom = 16F;
            googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(it.latitude, it.longitude), zoom, 0f, 0f)))
            avatarMarker?.showInfoWindow()
            // Device state and address are loaded off the main thread; the panel is then written
            // on Main because views may only be touched there.
            addressScope.launch(Dispatchers.Default) {
                val deviceState = UserDataMgr.getInstance().loadDeviceState()
                val model = deviceState?.marketingName ?: bindUser.model
                val address = LocationMgr.getInstance().resolveAddress(it.latitude, it.longitude, it.address)
                withContext(Dispatchers.Main) {
                    binding.tvDeviceName.text = bindUser.name + "(" + model + ")"
                    binding.tvDeviceAddress.text = address.toString()

                    // Empty when no provider name is known; otherwise shows the provider name and
                    // the accuracy followed by the meters word.
                    binding.tvDeviceStatus.text = if (it.locationTypeName.length > 0) "${getString2(R.string.word_provider)}:${it.locationTypeName},${getString2(R.string.word_accuracy)}:" + it.accuracy + getString2(R.string.word_meters) else ""

                    binding.tvDeviceTime.text = DateUtils.formatRelativeOrDash(it.timeMillis).toString()

                    // Battery and wifi come from the in-memory device state value, not from the
                    // state loaded above; when that value is absent, both show "--".
                    var deviceState = UserDataMgr.getInstance().getDeviceState().value
                    if (deviceState == null) {
                        binding.tvBattery.text = "--"
                        binding.tvWifiName.text = "--"
                        return@withContext
                    }
                    // Cut the wifi info off before its second-to-last '_'
                    var computedText = deviceState!!.networkWifiInfo
                    // Example: "Home_A_B" has underscores at 4 and 6, so idxs[0] = 4 and the text
                    // becomes "Home". With fewer than two underscores, as in "Home_A", the text is
                    // shown whole.
                    val idxs = computedText.indices.filter { computedText[it] == '_' }
                    computedText = if (idxs.size >= 2) computedText.substring(0, idxs[idxs.size - 2]) else computedText
                    binding.tvBattery.text = deviceState.batteryPower.toString() + "%"
                    binding.tvWifiName.text = computedText
                }
            }
        }
    }

    /**
     * Cancels pending address lookups before the binding's views go away, then forwards destroy to
     * the MapView; any failure there is logged, not thrown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        addressScope.cancel()
        addressScope = MainScope()
        playServicesPopup?.n()
        try {
            mapView?.onDestroy()
            LogUtils.info(TAG, "onDestroy success")
        } catch (t: Throwable) {
            LogUtils.error(TAG, "onDestroy Throwable = $t")
        }
    }

    /**
     * Reached through getMapAsync, which is called in onViewCreated.
     */
    override fun onMapReady(map: GoogleMap) {
        setupMap(map)
    }

    /**
     * The MapView must receive pause and resume from its host.
     */
    override fun onPause() {
        super.onPause()
        LogUtils.info(TAG, "onPause")
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.info(TAG, "onResume")
        mapView?.onResume()
        // The status bar style follows night mode.
        this.applyTransparentStatusBar(false, AppSettingMgr.getInstance().isNighModel(), 0)

        // Fills the panel from the stored location only when that location belongs to the selected
        // user, has a fix and still has an empty address.
        val location = UserDataMgr.getInstance().loadAppLocation()
        if (location != null) {
            val bindUser = LoginMgr.getInstance().selectBindUser ?: return
            if (location.userId == bindUser.deviceUserId && location.latitude != 0.0 && location.address.length <= 0) {
                // Runs the same lookup and panel write as setupMap's location observer, without
                // touching markers or the camera.
                addressScope.launch(Dispatchers.Default) {
                    val deviceState = UserDataMgr.getInstance().loadDeviceState()
                    val model = deviceState?.marketingName ?: bindUser.model
                    val address = LocationMgr.getInstance().resolveAddress(location.latitude, location.longitude, location.address)
                    withContext(Dispatchers.Main) {
                        binding.tvDeviceName.text = bindUser.name + "(" + model + ")"
                        binding.tvDeviceAddress.text = address.toString()

                        binding.tvDeviceStatus.text = if (location.locationTypeName.length > 0) "${getString2(R.string.word_provider)}:${location.locationTypeName},${getString2(R.string.word_accuracy)}:" + location.accuracy + getString2(R.string.word_meters) else ""

                        binding.tvDeviceTime.text = DateUtils.formatRelativeOrDash(location.timeMillis).toString()

                        var deviceState = UserDataMgr.getInstance().getDeviceState().value
                        if (deviceState == null) {
                            binding.tvBattery.text = "--"
                            binding.tvWifiName.text = "--"
                            return@withContext
                        }
                        // Cut the wifi info off before its second-to-last '_'
                        var computedText = deviceState!!.networkWifiInfo
                        val idxs = computedText.indices.filter { computedText[it] == '_' }
                        computedText = if (idxs.size >= 2) computedText.substring(0, idxs[idxs.size - 2]) else computedText
                        binding.tvBattery.text = deviceState.batteryPower.toString() + "%"
                        binding.tvWifiName.text = computedText
                    }
                }
            }
        }
        // Play services availability is checked on each resume.
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this._mActivity)
        // This alert is shown on every resume while Play services are unavailable, in place of
        // the one an earlier resume showed.
        if (resultCode != ConnectionResult.SUCCESS) {
            playServicesPopup?.n()
            playServicesPopup = PopupManager.showDismissable(this._mActivity, "设备不支持GooglePlay服务", "请选择中国大陆进行账号注册和登录，否则会导致账号数据异常和无法使用地图和开通会员。", "我知道了", true) {}
        }
    }

    /**
     * Forwarded so the MapView can restore its own state when onCreate next receives this bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout holds two map views; this one is hidden and only mHomeGoogleMapView is used.
        val mAmapView = findView(R.id.mHomeMapView)
        mAmapView?.visibility = View.GONE
        // The layout's approval number is the Huawei map's; the Google map carries its own attribution.
        findView(R.id.tvApprovalNumber)?.visibility = View.GONE
        mapView = findView(R.id.mHomeGoogleMapView) as? MapView
        // onCreate must reach the MapView before getMapAsync; the map then arrives in onMapReady.
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)
        LogUtils.info(TAG, "onViewCreated success")
        binding.tvDeviceName.text = "GoogleMap"
        // On each bind change the title is reset and both markers are cleared. The stored location
        // is then pushed into getAppLocation, so the observer in setupMap redraws markers for the
        // new selection; LiveData also hands this latest value to that observer when it registers
        // later.
        LoginMgr.getInstance().getBindInfoLiveData().observe(viewLifecycleOwner) {
            val bindUser = LoginMgr.getInstance().selectBindUser
            if (bindUser == null) {
                binding.tvDeviceName.text = "GoogleMap"
                locationMarker?.remove()
                avatarMarker?.remove()
                locationMarker = null
                avatarMarker = null
            } else {
                val deviceState = UserDataMgr.getInstance().loadDeviceState()
                val model = deviceState?.marketingName ?: bindUser.model
                binding.tvDeviceName.text = bindUser.name + "(" + model + ")"
                locationMarker?.remove()
                avatarMarker?.remove()
                locationMarker = null
                avatarMarker = null
            }
            UserDataMgr.getInstance().getAppLocation().value = UserDataMgr.getInstance().loadAppLocation()
        }
        bindClickListeners()
    }

    /**
     * The first four handlers stop when checkLoggedIn returns true or checkBindUserSelected
     * returns false. Otherwise they open, in turn, the settings screen, the localLimitUrl page,
     * the messageListUrl page (both web pages with navigation hidden) and the footprint screen.
     */
    private fun bindClickListeners() {
        binding.clSetting.setOnClickListener { _ ->
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (!LoginMgr.getInstance().checkBindUserSelected(_mActivity)) return@setOnClickListener
            LocationSettingActivity.launch(_mActivity) { _, _ -> }
        }
        binding.clGeofencing.setOnClickListener { _ ->
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (!LoginMgr.getInstance().checkBindUserSelected(_mActivity)) return@setOnClickListener
            MKWebViewActivity.launch(_mActivity, ApiUrls.localLimitUrl, MKWebMgr.getInstance()) { config ->
                config.showNav = false
            }
        }
        binding.clRecord.setOnClickListener { _ ->
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (!LoginMgr.getInstance().checkBindUserSelected(_mActivity)) return@setOnClickListener
            MKWebViewActivity.launch(_mActivity, ApiUrls.messageListUrl, MKWebMgr.getInstance()) { config ->
                config.showNav = false
            }
        }
        binding.clFootprint.setOnClickListener { _ ->
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (!LoginMgr.getInstance().checkBindUserSelected(_mActivity)) return@setOnClickListener
            GoogleFootPrintActivity.launch(_mActivity)
        }
        // Recenters on the stored location when it has a fix and matches the selected user by
        // userId or deviceId. It uses the same zoom floor of 16 as the location observer, then
        // opens the avatar's info window.
        binding.clTaLocation.setOnClickListener { _ ->
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (LoginMgr.getInstance().checkSubscriptionExpired(_mActivity)) return@setOnClickListener
            val myLocation = UserDataMgr.getInstance().loadAppLocation()
            if (myLocation == null || myLocation.latitude == 0.0) {
                return@setOnClickListener
            }
            if (myLocation.userId != LoginMgr.getInstance().selectBindUserId2 && myLocation.deviceId != LoginMgr.getInstance().selectBindUser?.deviceId) return@setOnClickListener
            val camPos = googleMap!!.cameraPosition
            var zoom = camPos.zoom
            if (zoom <= 16) {
                zoom = 16f
            }
            googleMap?.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                            CameraPosition(LatLng(myLocation.latitude, myLocation.longitude), zoom, 0f, 0f)
                    )
            )
            avatarMarker?.showInfoWindow()
        }
        // Taps under the key "talocation" are limited to one per 10 * 1000 = 10,000 ms. iOS bound
        // users also get the HTTP request in requestLocationUpdate, and every tap that passes the
        // checks sends a "LocationOn" command with a new UUID as its commandId.
        binding.clRefreshButton.setOnClickListener { _ ->
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (LoginMgr.getInstance().checkSubscriptionExpired(_mActivity)) return@setOnClickListener
            if (FrequencyCompressUtils.isRateLimited("talocation", isResumed, limitInterval = 10 * 1000L)) return@setOnClickListener
            val bindUser = LoginMgr.getInstance().selectBindUser
            if (bindUser != null) {
                if (bindUser.isIOS) {
                    requestLocationUpdate()
                }
            }
            val commandModel = CommandModel("LocationOn", listOf())
            commandModel.commandId = UUID.randomUUID().toString()
            MainHubCommandSender.getInstance().sendCommand(LoginMgr.getInstance().selectBindUser, commandModel, LocationCommandCallback(this))
            // The stored device state is read after the command has gone, so these checks only
            // choose one toast: offline first, then missing location permission, then location
            // services off. With no stored state, no toast shows.
            val useHistoryModel = AppDb.getUserConfigDao().getDeviceState(LoginMgr.getInstance().selectBindUserId2)
            val deviceStateModel = GsonUtil.fromJson(useHistoryModel, DeviceStateModel::class.java)
            if (deviceStateModel != null) {
                if (deviceStateModel.isOffLine()) {
                    ToastUtils.showShort(getString2(R.string.location_command_offline))
                    return@setOnClickListener
                }
                if (!deviceStateModel.permLocation) {
                    ToastUtils.showShort(getString2(R.string.location_command_permissions))
                    return@setOnClickListener
                }
                if (!deviceStateModel.locationService) {
                    ToastUtils.showShort(getString2(R.string.location_command_services))
                    return@setOnClickListener
                }
            }
        }
        // Flips between hybrid and the default type (terrain in night mode, normal otherwise) and
        // swaps the tvMapType label. Only the map changes, not LocationMgr's map type value, so a
        // later emission of that value overrides this choice.
        binding.clMapType.setOnClickListener { _ ->
            if (googleMap?.mapType == GoogleMap.MAP_TYPE_HYBRID) {
                googleMap?.mapType = if (AppSettingMgr.getInstance().isNighModel()) GoogleMap.MAP_TYPE_TERRAIN else GoogleMap.MAP_TYPE_NORMAL
                binding.tvMapType.text = getString2(R.string.loacation_map_type_statelite)
            } else {
                googleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
                binding.tvMapType.text = getString2(R.string.loacation_map_type_normal)
            }
        }
    }

    /**
     * Posts the login token (an empty string when there is no login) and the selected deviceUserId
     * to the iosMdmUrl location path. The result is only logged, on the main thread.
     */
    private fun requestLocationUpdate() {
        RxRequests.postUrl(ApiUrls.iosMdmUrl + "/device/location")
                .add("token", LoginMgr.getInstance().loginUserModel?.token ?: "")
                .addParam("deviceUserId", LoginMgr.getInstance().selectBindUser?.deviceUserId)
                .asClass(Response::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { _ ->
                            LogUtils.info(TAG, "noticeKidsUpdateLocation Success")
                        },
                        { throwable ->
                            val error = throwable.describeError()
                            LogUtils.error(TAG, "noticeKidsUpdateLocation Error = $error deviceUserId = ${LoginMgr.getInstance().selectBindUser?.deviceUserId}")
                        }
                ).isDisposed
    }
}
