package com.briteto.parent.location.model

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class AppLocationTable {
    var Latitude: Double = 0.0
    var Longitude: Double = 0.0
    var Altitude: Double = 0.0
    var Accuracy: Float = 0f
    var Speed: Float = 0f
    var TimeMillis: Long = 0L
    var isScollTimes: Int = 0
    var DeviceId: String = ""
    var UserId: String = ""
    var CreateTime: String = ""
    var Address: String = ""
    var Province: String = ""
    var City: String = ""
    var Area: String = ""
    var LocationTypeName: String = ""
    var BuildingId: String = ""
    var Floor: String = ""
    var AoiName: String = ""
    var Heading: Float = 0f
    var PreSpeed: Float = 0f
    var PreDistance: Float = -1f
    var PreTime: Long = -1
    var Bearing: Float = 0.0f


    /**
     * Haversine great-circle distance in metres on a sphere of radius 6371000 m. Altitude is
     * ignored. A 0.001° latitude step is about 111 m.
     */
    fun distanceTo(other: AppLocationTable): Double {
        // 确保地球半径设置为合适的值
        val R = 6371000  // 地球半径，单位米

        // 将角度转换为弧度
        val dLat = Math.toRadians(other.Latitude - this.Latitude)
        val dLon = Math.toRadians(other.Longitude - this.Longitude)

        val a =
            sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(this.Latitude)) * cos(Math.toRadians(other.Latitude)) * sin(
                dLon / 2
            ) * sin(dLon / 2)
        // Central angle in radians; multiplying by R turns it into arc length.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))

        // 返回距离：地球半径 * 弧度
        return R * c
    }
}
