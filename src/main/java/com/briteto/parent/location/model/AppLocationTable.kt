/*
 * Holds one location fix as read by Gson. The SerializedName annotations map capitalised JSON keys
 * onto camel-case fields, and fields without one use their Kotlin names as keys. distanceTo gives
 * the great-circle distance between two fixes, and DBSCAN uses it to group points.
 */
package com.briteto.parent.location.model

import com.google.gson.annotations.SerializedName

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class AppLocationTable {
    @SerializedName("Latitude") var latitude: Double = 0.0
    @SerializedName("Longitude") var longitude: Double = 0.0
    var Altitude: Double = 0.0
    @SerializedName("Accuracy") var accuracy: Float = 0f
    var Speed: Float = 0f
    @SerializedName("TimeMillis") var timeMillis: Long = 0L
    var isScollTimes: Int = 0
    @SerializedName("DeviceId") var deviceId: String = ""
    @SerializedName("UserId") var userId: String = ""
    @SerializedName("CreateTime") var createTime: String = ""
    @SerializedName("Address") var address: String = ""
    var Province: String = ""
    var City: String = ""
    var Area: String = ""
    @SerializedName("LocationTypeName") var locationTypeName: String = ""
    var BuildingId: String = ""
    @SerializedName("Floor") var floor: String = ""
    @SerializedName("AoiName") var aoiName: String = ""
    @SerializedName("Heading") var heading: Float = 0f
    @SerializedName("PreSpeed") var preSpeed: Float = 0f
    /**
     * preDistance and preTime default to -1, not 0.
     */
    @SerializedName("PreDistance") var preDistance: Float = -1f
    @SerializedName("PreTime") var preTime: Long = -1
    @SerializedName("Bearing") var bearing: Float = 0.0f


    /**
     * Uses the haversine formula on a sphere of radius 6,371,000 m and returns metres; e.g. points
     * 0.001° of latitude apart give about 111 m, and identical points give 0.
     */
    fun distanceTo(other: AppLocationTable): Double {
        // 确保地球半径设置为合适的值
        val R = 6371000  // 地球半径，单位米

        // 将角度转换为弧度
        val dLat = Math.toRadians(other.latitude - this.latitude)
        val dLon = Math.toRadians(other.longitude - this.longitude)

        val a =
            sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(this.latitude)) * cos(Math.toRadians(other.latitude)) * sin(
                dLon / 2
            ) * sin(dLon / 2)
        // c is the central angle in radians, and multiplying it by the radius gives the arc
        // length.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))

        // 返回距离：地球半径 * 弧度
        return R * c
    }
}
