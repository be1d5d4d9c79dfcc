package com.briteto.parent.location

import android.app.Activity
import android.widget.TextView
import com.briteto.parent.R
import com.huawei.hms.maps.model.LatLng
import location.LocationMgr

/** Looks up the address of the geofence editor's starting point (off the main thread) and shows it on the screen. */
class LocationSyncTask(private val point: LatLng, private val activity: Activity) {
    fun start() {
        val address = LocationMgr.getInstance().resolveAddress(point.latitude, point.longitude, null)
        activity.runOnUiThread { activity.findViewById<TextView>(R.id.tv_map_address)?.text = address }
    }
}
