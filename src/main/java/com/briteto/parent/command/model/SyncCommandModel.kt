/*
 * Sync payload read from JSON: device id, user id, name and Parms strings; toString serializes it
 * with Gson.
 */
package com.briteto.parent.command.model

import com.google.gson.annotations.SerializedName

import com.drabelia.mkbase.utils.GsonUtil

class SyncCommandModel {
    @SerializedName("DeviceId") var deviceId: String = ""
    @SerializedName("UserId") var userId: String = ""
    @SerializedName("Name") var name: String = ""

    var Parms: List<String> = listOf()

    /**
     * Parms[1], or empty when size is under two: ["a"] yields "".
     */
    val parms1Data: String
        get() = if (Parms.size > 1) Parms[1] else ""

    override fun toString(): String {
        return GsonUtil.toJson(this)
    }
}
