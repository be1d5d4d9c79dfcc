package location

import android.location.Geocoder
import androidx.lifecycle.MutableLiveData
import app.dao.LocationGeoDao
import com.briteto.parent.AppApplication
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.location.model.LocationGeoModel
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.UserDataMgr
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.SpDelegate
import com.google.android.gms.maps.model.Marker
import java.util.Locale

/**
 * The map screens' settings (saved, and mirrored in LiveData that the screens observe), the child's last fix for the
 * map tab, address lookup through the Room geocode cache, and the unreliable-point rule of the footprints.
 */
class LocationMgr private constructor() {

    companion object {
        @JvmField
        val instance = LocationMgr()

        @JvmStatic
        fun getInstance() = instance

        /** Base-station fixes farther off than this are unreliable. */
        const val BASE_STATION_MAX_ACCURACY = 500f

        /** Any fix farther off than this is unreliable, whatever its provider. */
        const val MAX_ACCURACY = 2000f
    }

    var disableTiltGesture: Boolean by SpDelegate("disableTiltGesture", false)
    var disableRotationGesture: Boolean by SpDelegate("disableRotationGesture", false)
    /** 0, 1, 2: the time-axis step of the footprint. */
    var footpointScaleType: Int by SpDelegate("footpointScaleType", 1)
    /** true: the footprint opens on the latest point, false: on the first one. */
    var footpointScaleStopTime: Boolean by SpDelegate("footpointScaleStopTime", true)
    var filterLargeShiftingBaseStation: Boolean by SpDelegate("filterLargeShiftingBaseStation", false)
    var locationMapType: Int by SpDelegate("locationMapType", 1)
    var footpointMapType: Int by SpDelegate("footpointMapType", 1)

    @JvmField
    val disableTiltGestureLive = MutableLiveData(disableTiltGesture)
    @JvmField
    val disableRotationGestureLive = MutableLiveData(disableRotationGesture)
    val footpointScaleTypeLive = MutableLiveData(footpointScaleType)
    val footpointScaleStopTimeLive = MutableLiveData(footpointScaleStopTime)
    val filterLargeShiftingLive = MutableLiveData(filterLargeShiftingBaseStation)
    @JvmField
    val locationMapTypeLive = MutableLiveData(locationMapType)
    val footpointMapTypeLive = MutableLiveData(footpointMapType)

    val isFootpointScaleStopTime: Boolean get() = footpointScaleStopTimeLive.value ?: footpointScaleStopTime

    fun getDisableTiltGestureLive() = disableTiltGestureLive
    fun getDisableRotationGestureLive() = disableRotationGestureLive
    fun getLocationMapTypeLive() = locationMapTypeLive

    /** Puts the saved settings into the LiveData again (HomeActivity's start). */
    fun germentInfo() {
        disableTiltGestureLive.value = disableTiltGesture
        disableRotationGestureLive.value = disableRotationGesture
        footpointScaleTypeLive.value = footpointScaleType
        footpointScaleStopTimeLive.value = footpointScaleStopTime
        filterLargeShiftingLive.value = filterLargeShiftingBaseStation
        locationMapTypeLive.value = locationMapType
        footpointMapTypeLive.value = footpointMapType
    }

    /** Back in the foreground: the map tab gets the selected child's stored last fix again. */
    fun startLocationUpdate() {
        UserDataMgr.getInstance().getAppLocation().postValue(UserDataMgr.getInstance().loadAppLocation())
    }

    /**
     * A fix is unreliable when it is off by more than [MAX_ACCURACY] metres, or when it comes from a base station and
     * is off by more than [BASE_STATION_MAX_ACCURACY] metres.
     */
    fun isUnreliablePoint(p: AppLocationTable): Boolean =
        p.accuracy > MAX_ACCURACY || (isBaseStation(p) && p.accuracy > BASE_STATION_MAX_ACCURACY)

    private fun isBaseStation(p: AppLocationTable): Boolean {
        val type = p.locationTypeName.lowercase(Locale.ROOT)
        return type.contains("基站") || type.contains("cell") || type.contains("lbs")
    }

    /**
     * The address of a point: the cached one for its place, else the hint the point carries, else the device's
     * geocoder; what is found is cached. "lat,lng" when nothing is known.
     */
    fun resolveAddress(lat: Double, lng: Double, hint: String?): String = lookup(lat, lng, hint).address

    /** Like [resolveAddress], with the area name (AOI) in front when one is known. */
    fun resolveAddressAlt(lat: Double, lng: Double, hint: String?): String {
        val geo = lookup(lat, lng, hint)
        return if (geo.aoiName.isEmpty() || geo.address.contains(geo.aoiName)) geo.address else "${geo.aoiName}\n${geo.address}"
    }

    private fun lookup(lat: Double, lng: Double, hint: String?): LocationGeoModel {
        val key = String.format(Locale.ROOT, "%.5f,%.5f", lat, lng)
        val dao: LocationGeoDao = AppDb.getLocationGeoDao()
        val now = System.currentTimeMillis()
        dao.getByLocation(key)?.takeIf { it.address.isNotEmpty() }?.let {
            dao.updateAddTime(now, key)
            return it
        }
        val model = LocationGeoModel(key).apply { addTime = now }
        if (!hint.isNullOrEmpty()) {
            model.address = hint
        } else {
            try {
                @Suppress("DEPRECATION")
                Geocoder(AppApplication.context, Locale.getDefault()).getFromLocation(lat, lng, 1)?.firstOrNull()?.let {
                    model.address = it.getAddressLine(0) ?: ""
                    model.aoiName = it.featureName ?: ""
                }
            } catch (t: Throwable) {
                LogUtils.error("LocationMgr", "resolveAddress $key: $t")
            }
        }
        if (model.address.isEmpty()) return model.apply { address = key }
        dao.insert(model)
        return model
    }

    /** Breaks an address into lines of at most 16 characters for a marker's snippet. */
    fun splitAddressLines(s: String?): String = (s ?: "").chunked(16).joinToString("\n")

    /** A tap on the child's marker shows its info window; the tap is consumed. */
    fun onMarkerClick(marker: Marker): Boolean {
        marker.showInfoWindow()
        return true
    }
}
