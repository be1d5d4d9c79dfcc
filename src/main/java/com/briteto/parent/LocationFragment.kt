package com.briteto.parent

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.graphics.toColorInt
import androidx.lifecycle.Observer
import android.widget.Toast
import app.http.RxRequests
import app.util.describeError
import app.util.getString2
import com.briteto.parent.command.mainhub.CommandCallback
import com.briteto.parent.command.mainhub.MainHubCommandSender
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.common.utils.FrequencyCompressUtils
import com.briteto.parent.databinding.FragmentLocationBinding
import com.briteto.parent.location.LocationSettingActivity
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.location.model.LocationWeilanModel
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.login.model.BindUserModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkwebview.MKWebViewActivity
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.TextureMapView
import com.huawei.hms.maps.model.CameraPosition
import com.huawei.hms.maps.model.Circle
import com.huawei.hms.maps.model.CircleOptions
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.MarkerOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.LocationMgr
import java.lang.ref.WeakReference
import java.util.UUID
import viewbinding.ViewBindingDelegate

/**
 * The map tab in mainland China: the selected child's last position (name, address, provider and accuracy, time,
 * battery, Wi-Fi) on the Huawei map view, and the locate, refresh, map-type, settings, geofence, record and footprint
 * buttons.
 */
class LocationFragment : BaseFragment(R.layout.fragment_location), OnMapReadyCallback {

    private val TAG = "LocationFragment"
    private val binding by ViewBindingDelegate(FragmentLocationBinding::class.java, this)
    private var mapView: TextureMapView? = null
    private var huaweiMap: HuaweiMap? = null
    private var childMarker: com.huawei.hms.maps.model.Marker? = null
    private val geofences = ArrayList<Pair<Circle, com.huawei.hms.maps.model.Marker>>()

    companion object {
        /** Loads the child's avatar into the marker's icon; the marker may be gone by then. */
        fun loadMarkerAvatar(url: String?, marker: WeakReference<Marker?>) =
            loadAvatarBitmap(url) { marker.get()?.setIcon(BitmapDescriptorFactory.fromBitmap(it)) }

        /** The same on the Huawei map of the China footprint. */
        fun loadAvatar(url: String?, marker: WeakReference<com.huawei.hms.maps.model.Marker?>) =
            loadAvatarBitmap(url) { marker.get()?.setIcon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(it)) }

        private fun loadAvatarBitmap(url: String?, onLoaded: (Bitmap) -> Unit) {
            if (url.isNullOrEmpty()) return
            Glide.with(AppApplication.context).asBitmap().load(url).circleCrop()
                .into(object : CustomTarget<Bitmap>(96, 96) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onLoaded(resource)

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }

    override fun initViews() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mHomeGoogleMapView.visibility = View.GONE
        mapView = binding.mHomeMapView
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)
        // An object, not a lambda: a lambda that captures nothing is one shared observer, which LiveData
        // refuses for a second fragment view's lifecycle.
        LoginMgr.getInstance().getBindInfoLiveData().observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                removeChildMarker()
                UserDataMgr.getInstance().getAppLocation().value = UserDataMgr.getInstance().loadAppLocation()
            }
        })
        UserDataMgr.getInstance().getAppLocation().observe(viewLifecycleOwner) { showLocation(it) }
        bindClickListeners()
    }

    override fun onMapReady(map: HuaweiMap) {
        huaweiMap = map
        map.uiSettings.isZoomControlsEnabled = false
        LocationMgr.getInstance().disableRotationGestureLive.observe(viewLifecycleOwner) { map.uiSettings.isRotateGesturesEnabled = !it }
        LocationMgr.getInstance().disableTiltGestureLive.observe(viewLifecycleOwner) { map.uiSettings.isTiltGesturesEnabled = !it }
        LocationMgr.getInstance().locationMapTypeLive.observe(viewLifecycleOwner) { FootPrintActivity.huaweiMapType(it)?.let(::showMapType) }
        UserDataMgr.getInstance().getDeviceUserId2().observe(viewLifecycleOwner) { showGeofences(it) }
        showLocation(UserDataMgr.getInstance().getAppLocation().value)
    }

    /** The map's type, and the map-type button's label naming the type that its next tap gives. */
    private fun showMapType(type: Int) {
        huaweiMap?.mapType = type
        binding.tvMapType.text = getString2(if (type == 3) R.string.loacation_map_type_normal else R.string.loacation_map_type_statelite)
    }

    /** The selected child's geofences (its strategy's LocationLimit setting) as circles with their markers. */
    private fun showGeofences(userId: String?) {
        if (LoginMgr.getInstance().selectBindUserId2 != userId) return
        geofences.forEach { it.first.remove(); it.second.remove() }
        geofences.clear()
        val config = AppDb.getUserConfigDao().loadUserConfig(userId) ?: return
        val value = config.settings.firstOrNull { it.mode == config.controlModel }?.setting?.firstOrNull { it.code == "LocationLimit" }?.value
        if (value.isNullOrEmpty()) return
        GsonUtil.fromJsonList(value, LocationWeilanModel::class.java).forEachIndexed { index, model ->
            val latLng = LatLng(model.lat, model.lng)
            val circle = huaweiMap?.addCircle(CircleOptions().center(latLng).radius(model.radius)
                .fillColor("#220000FF".toColorInt()).strokeColor("#AA0000FF".toColorInt()).strokeWidth(5f))
            val marker = huaweiMap?.addMarker(MarkerOptions().icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_jiechengshuhu_niu))
                .position(latLng)
                .title(getString2(R.string.location_geofence) + (index + 1) + model.tagName + "，${getString2(R.string.location_radius)}:${model.radius}" + getString2(R.string.word_meters))
                .snippet(LocationMgr.getInstance().splitAddressLines(model.address)).draggable(true))
            if (circle != null && marker != null) geofences.add(Pair(circle, marker))
        }
    }

    private fun removeChildMarker() {
        childMarker?.remove()
        childMarker = null
    }

    /** The child's marker at [location] (moved there when it is already on the map), and the camera on it. */
    private fun showChildMarker(bindUser: BindUserModel, location: AppLocationTable) {
        val map = huaweiMap ?: return
        val latLng = LatLng(location.latitude, location.longitude)
        val marker = childMarker
        if (marker != null) {
            marker.position = latLng
            marker.snippet = DateUtils.formatRelativeOrDash(location.timeMillis).toString()
        } else {
            childMarker = map.addMarker(MarkerOptions().icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_jiechengshuhu_niu))
                .position(latLng).rotation(location.heading).title(bindUser.name)
                .snippet(DateUtils.formatRelativeOrDash(location.timeMillis).toString()).draggable(true))
            loadAvatar(bindUser.avatar, WeakReference(childMarker))
        }
        // The camera zooms in to at least 16, never out.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, maxOf(map.cameraPosition.zoom, 16f), 0f, 0f)))
        childMarker?.showInfoWindow()
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapView?.onDestroy()
        // A new view gets a new map, which starts without them.
        huaweiMap = null
        childMarker = null
        geofences.clear()
    }

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onBackPressed(): Boolean {
        val home = Intent(Intent.ACTION_MAIN)
        home.addCategory(Intent.CATEGORY_HOME)
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(home)
        return true
    }

    private fun clearTexts(title: String) {
        binding.tvDeviceName.text = title
        binding.tvDeviceAddress.text = ""
        binding.tvDeviceStatus.text = ""
        binding.tvDeviceTime.text = "--"
        binding.tvBattery.text = "--"
        binding.tvWifiName.text = "--"
    }

    private fun showLocation(location: AppLocationTable?) {
        val bindUser = LoginMgr.getInstance().getSelectBindUser()
        if (bindUser == null) {
            removeChildMarker()
            clearTexts(getString2(R.string.home_no_child_selected))
            return
        }
        // An expired membership shows the expiry notice instead of the child's position.
        if (LoginMgr.getInstance().checkVipExpired(_mActivity, false)) {
            removeChildMarker()
            clearTexts(getString2(R.string.home_you_membership_expired))
            return
        }
        // Another child's fix leaves the selected child's texts and marker as they are.
        if (location != null && location.userId != bindUser.deviceUserId) return
        val deviceState = UserDataMgr.getInstance().loadDeviceState()
        clearTexts(bindUser.name + "(" + (deviceState?.marketingName ?: bindUser.model) + ")")
        if (location == null) removeChildMarker()
        if (location == null || location.latitude == 0.0) return
        showChildMarker(bindUser, location)
        binding.tvDeviceStatus.text = if (location.locationTypeName.isNotEmpty())
            "${getString2(R.string.word_provider)}:${location.locationTypeName},${getString2(R.string.word_accuracy)}:${location.accuracy}${getString2(R.string.word_meters)}" else ""
        binding.tvDeviceTime.text = DateUtils.formatRelativeOrDash(location.timeMillis).toString()
        if (deviceState != null) {
            // The Wi-Fi info is cut before its second-to-last '_' ("Home_5G_ab_12" shows "Home_5G").
            val wifi = deviceState.networkWifiInfo
            val idxs = wifi.indices.filter { wifi[it] == '_' }
            binding.tvBattery.text = deviceState.batteryPower.toString() + "%"
            binding.tvWifiName.text = if (idxs.size >= 2) wifi.substring(0, idxs[idxs.size - 2]) else wifi
        }
        MainScope().launch(Dispatchers.IO) {
            val address = LocationMgr.getInstance().resolveAddress(location.latitude, location.longitude, location.address)
            withContext(Dispatchers.Main) {
                if (view != null) binding.tvDeviceAddress.text = address
            }
        }
    }

    private fun bindClickListeners() {
        binding.clSetting.setOnClickListener {
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (!LoginMgr.getInstance().checkBindUserSelected(_mActivity)) return@setOnClickListener
            LocationSettingActivity.launch(_mActivity) { _, _ -> }
        }
        binding.clGeofencing.setOnClickListener {
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (!LoginMgr.getInstance().checkBindUserSelected(_mActivity)) return@setOnClickListener
            MKWebViewActivity.launch(_mActivity, ApiUrls.localLimitUrl, MKWebMgr.getInstance()) { it.showNav = false }
        }
        binding.clRecord.setOnClickListener {
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (!LoginMgr.getInstance().checkBindUserSelected(_mActivity)) return@setOnClickListener
            MKWebViewActivity.launch(_mActivity, ApiUrls.messageListUrl, MKWebMgr.getInstance()) { it.showNav = false }
        }
        binding.clFootprint.setOnClickListener {
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (!LoginMgr.getInstance().checkBindUserSelected(_mActivity)) return@setOnClickListener
            FootPrintActivity.launch(_mActivity)
        }
        binding.clTaLocation.setOnClickListener {
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (LoginMgr.getInstance().checkSubscriptionExpired(_mActivity)) return@setOnClickListener
            showLocation(UserDataMgr.getInstance().loadAppLocation())
        }
        binding.clMapType.setOnClickListener {
            showMapType(if (huaweiMap?.mapType == 3) HuaweiMap.MAP_TYPE_NORMAL else 3)
        }
        binding.clRefreshButton.setOnClickListener {
            if (LoginMgr.getInstance().checkLoggedIn(_mActivity)) return@setOnClickListener
            if (LoginMgr.getInstance().checkSubscriptionExpired(_mActivity)) return@setOnClickListener
            if (FrequencyCompressUtils.isRateLimited("talocation", isResumed, limitInterval = 10 * 1000L)) return@setOnClickListener
            val bindUser = LoginMgr.getInstance().getSelectBindUser()
            if (bindUser?.isIOS() == true) requestLocationUpdate()
            val commandModel = CommandModel("LocationOn", listOf())
            commandModel.commandId = UUID.randomUUID().toString()
            MainHubCommandSender.getInstance().sendCommand(bindUser, commandModel, object : CommandCallback {
                override fun onResult(data: String) {
                    if (isResumed) ToastUtils.showToast(Toast.LENGTH_LONG, getString2(R.string.location_updating))
                }

                override fun onResultCode(code: Int, message: String) {
                    ToastUtils.showShort(getString2(R.string.command_sending_failed) + ":" + message)
                }
            })
            val state = GsonUtil.fromJson(
                AppDb.getUserConfigDao().getDeviceState(LoginMgr.getInstance().selectBindUserId2), DeviceStateModel::class.java
            ) ?: return@setOnClickListener
            when {
                state.isOffLine() -> ToastUtils.showShort(getString2(R.string.location_command_offline))
                !state.permLocation -> ToastUtils.showShort(getString2(R.string.location_command_permissions))
                !state.locationService -> ToastUtils.showShort(getString2(R.string.location_command_services))
            }
        }
    }

    private fun requestLocationUpdate() {
        RxRequests.postUrl(ApiUrls.iosMdmUrl + "/device/location")
            .add("token", LoginMgr.getInstance().getLoginUserModel()?.token ?: "")
            .addParam("deviceUserId", LoginMgr.getInstance().getSelectBindUser()?.deviceUserId)
            .asClass(Response::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { LogUtils.info(TAG, "noticeKidsUpdateLocation Success") },
                { LogUtils.error(TAG, "noticeKidsUpdateLocation Error = ${it.describeError()}") }
            ).isDisposed
    }
}
