/*
 * Lets the user pick a circular geofence on a Google map and returns its name, centre, radius and
 * address to the caller as an activity result. onCreate checks for Play services, sets up a Places
 * client with one autocomplete session token, decodes an optional geofence passed as JSON, and
 * starts the MapView asynchronously. onMapReady then draws either that geofence or a fallback
 * point. The centre and radius live in the center and geofenceRadius fields: map taps, place
 * search picks and the seek bar all rewrite them, and the save button reads them. Every lifecycle
 * callback is forwarded to the MapView only when its creation succeeded.
 */
package com.briteto.parent.location

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityGoogleGeofenceSetBinding
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.location.model.LocationWeilanModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.Gson
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import search.PlaceSearchAdapter
import com.briteto.parent.login.manager.UserDataMgr
import location.LocationMgr
import util.ResUtils
import viewbinding.ViewBindingDelegate

class GoogleGeofenceSetActivity : BaseActivity(R.layout.activity_google_geofence_set), OnMapReadyCallback {

    private val binding: ActivityGoogleGeofenceSetBinding by ViewBindingDelegate(ActivityGoogleGeofenceSetBinding::class.java, this)

    /**
     * Assigned in initView. clearSearchResults and onBackPressedSupport read it, so they must not
     * run before it is set.
     */
    private lateinit var searchAdapter: PlaceSearchAdapter

    /**
     * Null until onMapReady runs. Until then placeMarkerAndCircle and addCircle add nothing and
     * leave marker and radiusCircle null.
     */
    private var googleMap: GoogleMap? = null

    /**
     * The single marker and circle on the map. placeMarkerAndCircle overwrites these references
     * without removing the old overlays, so every caller removes them first.
     */
    private var marker: Marker? = null
    private var radiusCircle: Circle? = null
    /**
     * Radius in metres, kept in step with the seek bar as progress = (radius - 100) / 100, so the
     * default 200 matches progress 1.
     */
    private var geofenceRadius = 200.0
    private var syncingSeekBar = false
    /**
     * The chosen centre. It stays null until a point is placed, and the save button does nothing
     * while it is null.
     */
    private var center: LatLng? = null

    /**
     * Set only when the intent carries non-empty geofence JSON. onMapReady then restores that
     * geofence instead of the fallback location.
     */
    private var hasExtraGeofence = false
    private var geofenceModel: LocationWeilanModel? = null
    private var coroutineJob: Job? = null
    private var placesClient: PlacesClient? = null
    private var sessionToken: AutocompleteSessionToken? = null
    /**
     * True only once MapView.onCreate and getMapAsync returned without throwing. It gates every
     * lifecycle forward to the MapView.
     */
    private var mapInitialized = false
    private var playServicesAvailable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainScope().launch(Dispatchers.IO) { Log.println(Log.INFO, TAG, "onCreate") }
        // Without Play services neither the map nor Places can run, so the activity shows a toast
        // and finishes further down.
        playServicesAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        val apiKey = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
            .getString("com.google.android.geo.API_KEY") ?: ""
        if (playServicesAvailable) {
            try {
                // Places is initialised once per process; later launches only create a new client.
                if (!Places.isInitialized()) {
                    Places.initializeWithNewPlacesApiEnabled(applicationContext, apiKey)
                }
                placesClient = Places.createClient(this)
                // One session token is shared by every autocomplete request and by the final
                // fetchPlace, grouping them into one Places session.
                sessionToken = AutocompleteSessionToken.newInstance()
            } catch (e: Exception) {
                val message = "Places API init error: ${e.message}"
                // Errors here are only logged. placesClient then stays null, which makes the
                // search box clear its results instead of querying.
                Log.e(TAG, message)
                MainScope().launch(Dispatchers.IO) { Log.println(Log.ERROR, TAG, message) }
            }
        }
        val extraGeofence = intent.getStringExtra("extra_geofence")
        // A literal "null" string is treated as no geofence, since Gson writes that text for a
        // null object.
        if (!extraGeofence.isNullOrEmpty() && extraGeofence != "null") {
            geofenceModel = Gson().fromJson(extraGeofence, LocationWeilanModel::class.java)
            hasExtraGeofence = true
        }
        if (playServicesAvailable) {
            try {
                // MapView needs onCreate with the saved state before getMapAsync; onMapReady is
                // called back later on the main thread.
                binding.mapView.onCreate(savedInstanceState)
                binding.mapView.getMapAsync(this)
                mapInitialized = true
            } catch (t: Throwable) {
                val message = "initMap Throwable = $t"
                Log.e(TAG, message)
                MainScope().launch(Dispatchers.IO) { Log.println(Log.ERROR, TAG, message) }
                mapInitialized = false
            }
        } else {
            ToastUtil.show("\u8bbe\u5907\u4e0d\u652f\u6301GooglePlay\u670d\u52a1")
            // mapInitialized stays false here, so the lifecycle overrides skip the MapView.
            finish()
        }
    }

    override fun initView() {
        binding.titleBar.setOnBackClickListener {
            finish()
        }

        // Picking a prediction closes the keyboard and the result list, then fetches only the
        // place's coordinates and address. The address label falls back to the prediction's
        // primary text when the place has no address.
        searchAdapter = PlaceSearchAdapter { prediction ->
            hideKeyboard()
            clearSearchResults()
            // Clearing the text fires afterTextChanged with an empty query, which clears the
            // result list again.
            binding.etSearch.setText("")
            binding.etSearch.clearFocus()
            placesClient?.let { client ->
                val request = FetchPlaceRequest.builder(
                    prediction.placeId,
                    listOf(Place.Field.LOCATION, Place.Field.FORMATTED_ADDRESS)
                ).setSessionToken(sessionToken).build()
                client.fetchPlace(request).addOnSuccessListener { response ->
                    val latLng = response.place.location ?: return@addOnSuccessListener
                    center = latLng
                    // The old overlays must be removed before placeMarkerAndCircle replaces the
                    // references.
                    marker?.remove()
                    radiusCircle?.remove()
                    placeMarkerAndCircle(latLng, geofenceRadius)
                    binding.tvAddress.text = response.place.formattedAddress ?: prediction.getPrimaryText(null).toString()
                }
            }
        }

        binding.rvSearch.apply {
            layoutManager = LinearLayoutManager(this@GoogleGeofenceSetActivity)
            adapter = searchAdapter
        }

        // Whenever the search box loses focus, for example after clearFocus in the prediction
        // handler or on back, focus is handed to the radius label.
        binding.etSearch.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) binding.tvRadius.requestFocus()
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit sends a new autocomplete request, and each response replaces the list
                // wholesale and shows it. An empty trimmed query or a missing client hides the
                // list instead.
                val query = s?.toString()?.trim().orEmpty()
                val client = placesClient
                if (query.isEmpty() || client == null) {
                    clearSearchResults()
                    return
                }
                val request = FindAutocompletePredictionsRequest.builder()
                    .setSessionToken(sessionToken)
                    .setQuery(query)
                    .build()
                client.findAutocompletePredictions(request).addOnSuccessListener { response ->
                    if (binding.etSearch.text?.toString()?.trim().orEmpty() != query) return@addOnSuccessListener
                    searchAdapter.items.clear()
                    searchAdapter.items.addAll(response.autocompletePredictions)
                    searchAdapter.notifyDataSetChanged()
                    binding.rvSearch.visibility = View.VISIBLE
                }
            }
        })

        // The search action only hides the keyboard; the results come from the text watcher.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                true
            } else false
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress 0 gives 100 m and progress 4 gives 500 m. The circle is resized in place
            // rather than redrawn. The progress that updateRadiusDisplay sets is ignored.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (syncingSeekBar) return
                // Each seek bar step is 100 m, starting at 100 m
                geofenceRadius = progress * 100.0 + 100.0
                radiusCircle?.radius = geofenceRadius
                updateRadiusDisplay(geofenceRadius)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.btnSave.setOnClickListener {
            // Nothing is returned until a centre exists. The radius is in metres, and the address
            // is whatever the label shows at that moment.
            val latLng = center ?: return@setOnClickListener
            val data = Intent()
                .putExtra("extra_tag_name", binding.etName.text.toString())
                .putExtra("extra_lat", latLng.latitude)
                .putExtra("extra_lng", latLng.longitude)
                .putExtra("extra_radius", geofenceRadius)
                .putExtra("extra_address", binding.tvAddress.text.toString())
            setResult(RESULT_OK, data)
            finish()
        }

        // Shows the default 200 m before any map or geofence data arrives.
        updateRadiusDisplay(geofenceRadius)
    }

    /**
     * Uses the search box's window token. The cast is nullable, so a missing service simply skips
     * hiding.
     */
    private fun hideKeyboard() {
        val view = binding.etSearch
        val imm = getSystemService("input_method") as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Empties the adapter and hides the list. Callers use it whenever the query, a selection or
     * the screen is dismissed.
     */
    private fun clearSearchResults() {
        searchAdapter.items.clear()
        searchAdapter.notifyDataSetChanged()
        binding.rvSearch.visibility = android.view.View.GONE
    }

    /**
     * Adds a centred marker and the radius circle at latLng and pans the camera there. Callers
     * must remove the previous marker and circle first, because the fields are simply overwritten.
     */
    fun placeMarkerAndCircle(latLng: LatLng, radius: Double) {
        val markerOptions = MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_geofence_marker))
            .anchor(0.5f, 0.5f)
        marker = googleMap?.addMarker(markerOptions)
        radiusCircle = addCircle(latLng, radius)
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    /**
     * Draws a semi-transparent fill (alpha 0x40 out of 0xFF) with a 3 px outline. Returns null
     * while the map is not ready.
     */
    fun addCircle(latLng: LatLng, radius: Double): Circle? {
        val circleOptions = CircleOptions()
            .center(latLng)
            .radius(radius)
            .strokeColor(Color.parseColor("#FF33FF"))
            .strokeWidth(3f)
            .fillColor(Color.parseColor("#401791fc"))
        return googleMap?.addCircle(circleOptions)
    }

    /**
     * Shows the radius as a whole number followed by a resource string and moves the seek bar to
     * match, so 500 m gives progress 4. The listener ignores this progress, so a radius between
     * steps, such as 250, keeps its value while the bar shows 200.
     */
    fun updateRadiusDisplay(radius: Double) {
        binding.tvRadius.text = "${radius.toInt()}${ResUtils.getString(this, R.string.word_meter)}"
        val progress = ((radius - 100.0) / 100.0).toInt()
        if (binding.seekBar.progress != progress) {
            syncingSeekBar = true
            binding.seekBar.progress = progress
            syncingSeekBar = false
        }
    }

    override fun onDestroy() {
        coroutineJob?.cancel()
        // Each MapView forward is wrapped, so a map failure is only logged and the activity's own
        // lifecycle still completes.
        if (mapInitialized) {
            try {
                binding.mapView.onDestroy()
            } catch (t: Throwable) {
                val message = "mapView onDestroy Throwable = $t"
                Log.e(TAG, message)
                MainScope().launch(Dispatchers.IO) { Log.println(Log.ERROR, TAG, message) }
            }
        }
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (mapInitialized) {
            try {
                binding.mapView.onLowMemory()
            } catch (t: Throwable) {
                val message = "mapView onLowMemory Throwable = $t"
                Log.e(TAG, message)
                MainScope().launch(Dispatchers.IO) { Log.println(Log.ERROR, TAG, message) }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (mapInitialized) {
            try {
                binding.mapView.onPause()
            } catch (t: Throwable) {
                val message = "mapView onPause Throwable = $t"
                Log.e(TAG, message)
                MainScope().launch(Dispatchers.IO) { Log.println(Log.ERROR, TAG, message) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (mapInitialized) {
            try {
                binding.mapView.onResume()
            } catch (t: Throwable) {
                val message = "mapView onResume Throwable = $t"
                Log.e(TAG, message)
                MainScope().launch(Dispatchers.IO) { Log.println(Log.ERROR, TAG, message) }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the map state into the same bundle that onCreate later hands back to
        // MapView.onCreate.
        if (mapInitialized) {
            try {
                binding.mapView.onSaveInstanceState(outState)
            } catch (t: Throwable) {
                val message = "mapView onSaveInstanceState Throwable = $t"
                Log.e(TAG, message)
                MainScope().launch(Dispatchers.IO) { Log.println(Log.ERROR, TAG, message) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (mapInitialized) {
            try {
                binding.mapView.onStart()
            } catch (t: Throwable) {
                val message = "mapView onStart Throwable = $t"
                Log.e(TAG, message)
                MainScope().launch(Dispatchers.IO) { Log.println(Log.ERROR, TAG, message) }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (mapInitialized) {
            try {
                binding.mapView.onStop()
            } catch (t: Throwable) {
                val message = "mapView onStop Throwable = $t"
                Log.e(TAG, message)
                MainScope().launch(Dispatchers.IO) { Log.println(Log.ERROR, TAG, message) }
            }
        }
    }

    /**
     * Resets the search box, keyboard and result list before the default back handling runs.
     */
    override fun onBackPressedSupport() {
        binding.etSearch.setText("")
        binding.etSearch.clearFocus()
        hideKeyboard()
        clearSearchResults()
        super.onBackPressedSupport()
    }

    /**
     * Stores the map, makes map taps move the centre, then places the initial point.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        MainScope().launch(Dispatchers.IO) { Log.println(Log.INFO, TAG, "onMapReady") }
        this.googleMap = googleMap
        googleMap.setOnMapClickListener { point ->
            center = point
            marker?.remove()
            radiusCircle?.remove()
            placeMarkerAndCircle(point, geofenceRadius)
            binding.tvAddress.text = ""
            // Reverse geocoding runs off the main thread. The label is updated on the main thread
            // only when an address was found for the current centre; otherwise it stays empty.
            coroutineJob?.cancel()
            coroutineJob = MainScope().launch(Dispatchers.IO) {
                val address = LocationMgr.getInstance().resolveAddress(point.latitude, point.longitude, null)
                if (address != null) {
                    withContext(Dispatchers.Main) {
                        if (center == point) binding.tvAddress.text = address
                    }
                }
            }
        }

        val model = geofenceModel
        // Restores the passed geofence. Its radius is applied first, so the circle is drawn at
        // that size.
        if (hasExtraGeofence && model != null) {
            binding.etName.setText(model.tagName)
            geofenceRadius = model.radius
            updateRadiusDisplay(geofenceRadius)
            // A zero latitude or longitude counts as no position. center then stays null, so
            // saving is blocked until the user taps the map.
            if (model.lat != 0.0 && model.lng != 0.0) {
                val latLng = LatLng(model.lat, model.lng)
                center = latLng
                // An empty stored address shows a resource string instead.
                binding.tvAddress.text = if (model.address.isEmpty()) ResUtils.getString(this, R.string.geofence_address_unavailable) else model.address
                placeMarkerAndCircle(latLng, geofenceRadius)
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng))
            }
        } else {
            // Fall back to the last stored location, then to a fixed default
            val lastLocation: AppLocationTable? = UserDataMgr.getInstance().loadAppLocation()
            // Only a stored location with a non-zero latitude is used; otherwise a fixed
            // coordinate is used.
            val defaultLatLng = if (lastLocation != null && lastLocation.latitude != 0.0) {
                LatLng(lastLocation.latitude, lastLocation.longitude)
            } else if (AppSettingMgr.Companion.getInstance().isCNCountry()) {
                LatLng(39.89945, 116.40769)
            } else {
                LatLng(39.89945, 116.40769)
            }
            center = defaultLatLng
            placeMarkerAndCircle(defaultLatLng, geofenceRadius)
            // The fallback point's address is resolved the same way as for a map tap.
            coroutineJob?.cancel()
            coroutineJob = MainScope().launch(Dispatchers.IO) {
                val address = LocationMgr.getInstance().resolveAddress(defaultLatLng.latitude, defaultLatLng.longitude, null)
                if (address != null) {
                    withContext(Dispatchers.Main) {
                        if (center == defaultLatLng) binding.tvAddress.text = address
                    }
                }
            }
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(defaultLatLng))
        }
    }

    companion object {
        private const val TAG = "GoogleGeofenceSetActivity"

        /** Opens [model] in the editor, as the list passes a fence (JSON in "extra_geofence"). */
        fun start(context: android.content.Context, model: LocationWeilanModel) {
            context.startActivity(Intent(context, GoogleGeofenceSetActivity::class.java).putExtra("extra_geofence", Gson().toJson(model)))
        }
    }
}
