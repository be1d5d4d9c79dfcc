package com.briteto.parent.command.model

import com.drabelia.mkbase.utils.GsonUtil

class SyncCommandModel {
    var DeviceId: String = ""
    var UserId: String = ""
    var Name: String = ""

    var Parms: List<String> = listOf()

    /**
     * Returns the second parameter, or "" when Parms has fewer than two entries.
     */
    val parms1Data: String
        get() = if (Parms.size > 1) Parms[1] else ""

    override fun toString(): String {
        return GsonUtil.toJson(this)
    }
}
