/*
 * Mutable record of one user's last position, heading and time; every field except the flag has a
 * zero or empty default.
 */
package com.briteto.parent.location.model

import com.google.gson.annotations.SerializedName

class LastLatLngModel(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var heading: Float = 0f,
    var userName: String = "",
    var userId: String = "",
    @SerializedName("Avatar") val avatar: String = "",
    var time: Long = 0L,
    var isHeadingChange: Boolean = false
)
