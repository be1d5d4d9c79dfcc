/*
 * Lets the user place a geofence center on a HuaweiMap and choose its radius. It either edits a
 * geofence passed as JSON in "extra_geofence" or starts from the current location. onCreate parses
 * the extra, initView starts the MapView and wires the search list, seek bar and buttons, and
 * onMapReady stores the map and draws the first marker and circle. Every handler shares center,
 * radius, marker and circle: when the center or radius changes, the old overlays are removed or
 * the map cleared, then both are redrawn. The remaining lifecycle callbacks forward to the MapView
 * and reset the search list.
 */
package com.briteto.parent.location

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener

import androidx.recyclerview.widget.LinearLayoutManager

import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityGeofenceSetBinding
import com.briteto.parent.location.model.LocationWeilanModel
import com.briteto.parent.log.LogSender
import com.google.gson.Gson
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.Circle
import com.huawei.hms.maps.model.CircleOptions
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.drabelia.mkbase.base.BaseActivity

import com.briteto.parent.login.manager.UserDataMgr

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import util.ResUtils

import viewbinding.ViewBindingDelegate

class GeofenceSetActivity : BaseActivity(R.layout.activity_geofence_set), OnMapReadyCallback {

    private val binding: ActivityGeofenceSetBinding by ViewBindingDelegate(ActivityGeofenceSetBinding::class.java, this)

    /**
     * Null until onMapReady. Every draw goes through map?., so taps or seek-bar moves before then
     * draw nothing.
     */
    private var map: HuaweiMap? = null
    /**
     * Handles of the overlays currently on the map, kept so they can be removed individually
     * before redrawing.
     */
    private var marker: Marker? = null
    private var circle: Circle? = null
    /**
     * Meters. The seek bar maps progress p to 100 + 100·p, so the default of 200 corresponds to
     * progress 1.
     */
    private var radius = 200.0

    /**
     * Null until a location is chosen. The radius handler skips redrawing while it is null.
     */
    private var center: LatLng? = null
    private var geofence: LocationWeilanModel? = null
    /**
     * Set only when the extra parsed. onMapReady uses it to choose between restoring the geofence
     * and using the current location.
     */
    private var hasInitialGeofence = false
    private var searchJob: Job? = null

    // 保存适配器引用
    private var searchAdapter: TianDiTuSearchAdapter? = null

    override fun initView() {
        binding.mapView.onCreate(null)
        // getMapAsync defers all drawing to onMapReady; nothing in initView can touch the map yet.
        binding.mapView.getMapAsync(this)
        binding.titleBar.setOnBackClickListener(View.OnClickListener { onBackPressedSupport() })

        // 初始化并保存适配器
        searchAdapter = TianDiTuSearchAdapter()
        binding.recyclerSearch.layoutManager = LinearLayoutManager(this)
        binding.recyclerSearch.adapter = searchAdapter

        // Clicking a result recenters on that point. clear() wipes every overlay, so the old
        // marker and circle need no separate removal before redrawing at the current radius. If
        // the map is not ready nothing is drawn, but the list is still hidden and the query
        // cleared.
        searchAdapter?.setOnItemClickListener { _, _, position ->
            searchAdapter?.data?.get(position)?.let { poi ->
                map?.let { googleMap ->
                    val location = poi.location
                    center = LatLng(location.lat, location.lng)
                    googleMap.clear()
                    circle = drawCircle(center!!, radius)
                    marker = googleMap.addMarker(MarkerOptions()
                        .position(center!!)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_common_marker))
                        .anchor(0.5f, 0.5f))
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center!!, 16f))
                    binding.tvMapAddress.text = if (poi.address.isNullOrEmpty()) ResUtils.getString(this,R.string.address_unavailable) else poi.address
                }
                binding.recyclerSearch.visibility = View.GONE
                // Clearing the text fires the watcher, whose blank check empties the adapter. The
                // item was already read, so this does not lose it.
                binding.etSearch.setText("")
                hideKeyboard()
            }
        }

        // Results are dropped whenever the field loses focus or its text becomes blank, so a stale
        // list does not stay open.
        binding.etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                clearSearchResults()
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) {
                    clearSearchResults()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // The search action only hides the keyboard and consumes the event. Other actions return
        // false and get default handling.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                true
            } else false
        }

        binding.seekbarRadius.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress to meters: 0 gives 100 and 4 gives 500. With a center set, the old
                // overlays are removed first because addMarkerAndCircle only adds.
                if (!fromUser) return
                radius = 100.0 + progress * 100
                center?.let {
                    circle?.remove()
                    circle = null
                    marker?.remove()
                    marker = null
                    addMarkerAndCircle(it, radius, false)
                }
                // updateRadius sets progress only when it differs, which stops this listener from
                // re-entering itself.
                updateRadius(radius)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.tvDone.setOnClickListener {
           finish()
        }

        // Syncs the label and seek bar to the 200 m default. center is still null here, so any
        // listener call this triggers draws nothing.
        updateRadius(radius.toDouble())
    }

    /**
     * Adds without removing, so callers must first remove the previous marker and circle or both
     * stay on the map. If the map is not ready, both handles become null.
     */
    private fun addMarkerAndCircle(latLng: LatLng, radius: Double, animate: Boolean) {
        val options = MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_common_marker))
            .anchor(0.5f, 0.5f)
        marker = map?.addMarker(options)
        circle = drawCircle(latLng, radius)
        if (animate) {
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        }
    }

    private fun hideKeyboard() {
        (getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
    }

    private fun clearSearchResults() {
        searchAdapter?.setNewData(null)
        binding.recyclerSearch.visibility = View.GONE
    }

    /**
     * Shows the radius as whole meters (250.0 shows as 250 plus the meter label) and moves the
     * seek bar to the matching step. The step is truncated: 250 gives progress 1. The listener
     * ignores this programmatic change, so radius keeps its value.
     */
    private fun updateRadius(radiusValue: Double) {
        // 更新UI
        binding.tvRadius.text = "${radiusValue.toInt()}${ResUtils.getString(this,R.string.common_geofence_meter)}"

        // 确保seekbar进度同步
        val progress = ((radiusValue - 100) / 100).toInt()
        // The equality check is what ends the loop between this method and onProgressChanged.
        if (binding.seekbarRadius.progress != progress) {
            binding.seekbarRadius.progress = progress
        }
    }

    /**
     * Returns null while the map is not ready.
     */
    private fun drawCircle(center: LatLng, radius: Double): Circle? {
        return map?.addCircle(
            CircleOptions().center(center).radius(radius)
                .strokeColor(Color.parseColor("#FF33FF"))
                .strokeWidth(3f)
                .fillColor(Color.parseColor("#401791fc"))
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainScope().launch(Dispatchers.IO) {
            LogSender.sendLocalOnly("GeofenceSetActivity", "onCreate", "INFO")
        }
        // A missing, empty or literal "null" extra means a new geofence. hasInitialGeofence then
        // stays false and onMapReady uses the current location.
        val geofenceStr = intent.getStringExtra("extra_geofence")
        if (!geofenceStr.isNullOrEmpty() && geofenceStr != "null") {
            geofence = Gson().fromJson(geofenceStr, LocationWeilanModel::class.java)
            hasInitialGeofence = true
        }
    }

    override fun onMapReady(map: HuaweiMap) {
        MainScope().launch(Dispatchers.IO) {
            LogSender.sendLocalOnly("GeofenceSetActivity", "onMapReady", "INFO")
        }
        this.map = map
        // A tap moves the geofence. The old overlays are removed by handle, new ones are drawn at
        // the tap with the current radius, the camera zooms to 16 and the tap becomes the center.
        map.setOnMapClickListener {
            binding.recyclerSearch.visibility = View.GONE
            it?.let { latLng ->
                circle?.remove()
                circle = null
                marker?.remove()
                marker = null
                circle = drawCircle(latLng, radius)
                marker = map.addMarker(MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_common_marker))
                    .anchor(0.5f, 0.5f))
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
                center = latLng
            }
        }
        if (hasInitialGeofence && geofence != null) {
            geofence?.let {
                binding.etSetGeofenceName.setText(it.tagName)
                // radius and updateRadius run before center is set. The seek bar's listener ignores
                // this change from code, so addMarkerAndCircle below draws the only marker and
                // circle.
                radius = it.radius
                // 初始化时也调用updateRadius确保UI同步
                updateRadius(radius)
                // A zero latitude or longitude counts as no stored position: no overlay is drawn
                // and center stays null.
                if (it.lat != 0.0 && it.lng != 0.0) {
                    val latLng = LatLng(it.lat, it.lng)
                    center = latLng
                    binding.tvMapAddress.text = if (it.address.isNullOrEmpty()) ResUtils.getString(this,R.string.address_unavailable) else it.address
                    addMarkerAndCircle(latLng, radius, true)
                }
            }
        } else {
            val savedLocation = UserDataMgr.getInstance().loadAppLocation()
            // The saved location is used only when both coordinates are non-zero; anything else
            // falls back to the fixed coordinates below.
            val defaultLocation = if (savedLocation != null && savedLocation.latitude != 0.0 && savedLocation.longitude != 0.0) {
                LatLng(savedLocation.latitude, savedLocation.longitude)
            } else {
                // 默认坐标（北京）
                LatLng(39.899450, 116.407690)
            }
            center = defaultLocation
            addMarkerAndCircle(defaultLocation, radius, true)
            // LocationSyncTask is started on an IO coroutine with the chosen point and this
            // activity.
            MainScope().launch(Dispatchers.IO) {
                LocationSyncTask(defaultLocation, this@GeofenceSetActivity).start()
            }
        }
    }

    /**
     * MapView requires each activity lifecycle call to be forwarded to it. These overrides do
     * that, and the later ones log failures locally instead of throwing.
     */
    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        // 确保从后台返回后适配器状态正确
        if (binding.recyclerSearch.adapter == null && searchAdapter != null) {
            // Reattaches the adapter that onStop detached, so search results display again after
            // returning from the background.
            binding.recyclerSearch.adapter = searchAdapter
        }
    }

    override fun onPause() {
        super.onPause()
        // Search results are hidden and emptied before the MapView pauses. A failure here is
        // logged and does not stop the pause.
        try {
            binding.recyclerSearch.visibility = View.GONE
            searchAdapter?.setNewData(null)
        } catch (e: Exception) {
            val msg = "Error clearing search results: ${e.message}"
            Log.e("GeofenceSetActivity", msg)
            MainScope().launch(Dispatchers.IO) {
                LogSender.sendLocalOnly("GeofenceSetActivity", msg, "ERROR")
            }
        }
        binding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        try {
            // Detaching lets the RecyclerView release its views while stopped; onResume restores
            // the kept searchAdapter.
            binding.recyclerSearch.adapter = null
        } catch (e: Exception) {
            val msg = "Error removing adapter: ${e.message}"
            Log.e("GeofenceSetActivity", msg)
            MainScope().launch(Dispatchers.IO) {
                LogSender.sendLocalOnly("GeofenceSetActivity", msg, "ERROR")
            }
        }
        binding.mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // searchJob is nullable, so this does nothing when no search job is held.
        searchJob?.cancel()
        try {
            binding.mapView.onDestroy()
        } catch (e: Exception) {
            val msg = "Error destroying mapView: ${e.message}"
            Log.e("GeofenceSetActivity", msg)
            MainScope().launch(Dispatchers.IO) {
                LogSender.sendLocalOnly("GeofenceSetActivity", msg, "ERROR")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            // Reuses a bundle already stored under the key, otherwise creates one, then lets the
            // MapView write its state into it.
            var mapViewBundle = outState.getBundle("MapViewBundleKey")
            if (mapViewBundle == null) {
                mapViewBundle = Bundle()
            }
            binding.mapView.onSaveInstanceState(mapViewBundle)
            outState.putBundle("MapViewBundleKey", mapViewBundle)
        } catch (e: Exception) {
            val msg = "Error saving mapView state: ${e.message}"
            Log.e("GeofenceSetActivity", msg)
            MainScope().launch(Dispatchers.IO) {
                LogSender.sendLocalOnly("GeofenceSetActivity", msg, "ERROR")
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        try {
            binding.mapView.onLowMemory()
        } catch (e: Exception) {
            val msg = "Error handling low memory: ${e.message}"
            Log.e("GeofenceSetActivity", msg)
            MainScope().launch(Dispatchers.IO) {
                LogSender.sendLocalOnly("GeofenceSetActivity", msg, "ERROR")
            }
        }
    }

    /**
     * Clears the query, which also empties the results through the watcher. It then drops focus
     * and hides the keyboard before the default back handling.
     */
    override fun onBackPressedSupport() {
        binding.etSearch.setText("")
        binding.etSearch.clearFocus()
        hideKeyboard()
        super.onBackPressedSupport()
    }
}
