/*
 * Gson-mapped menu configuration holding mode, channel and a banners object.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class MenuConfigModel {
    @SerializedName("Mode") var mode: String = ""
    @SerializedName("Channel") var channel: String = ""
    val Banners = Banners()
}
