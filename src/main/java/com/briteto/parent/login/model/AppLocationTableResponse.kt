/*
 * Holds one device location record read from JSON: its coordinates, its device and record ids, and
 * its update time.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class AppLocationTableResponse {
    @SerializedName("Latitude") var latitude: Double = 0.0
    @SerializedName("Longitude") var longitude: Double = 0.0
    @SerializedName("DeviceId") var deviceId: String =""
    @SerializedName("Id") var id: String =""
    var UpdateTime: String =""
}
