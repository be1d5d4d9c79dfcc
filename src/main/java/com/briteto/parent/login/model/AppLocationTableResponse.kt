package com.briteto.parent.login.model

/**
 * Latitude and Longitude default to 0.0, so an unset location reads as the point 0,0.
 */
class AppLocationTableResponse {
    var Latitude: Double = 0.0
    var Longitude: Double = 0.0
    var DeviceId: String =""
    var Id: String =""
    var UpdateTime: String =""
}
