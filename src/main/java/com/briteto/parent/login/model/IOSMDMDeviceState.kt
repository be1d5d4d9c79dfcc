/*
 * Four values (udid, supervision, control and a timestamp) under capitalized Gson keys;
 * isSupervised is kept as a String, not a Boolean.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class IOSMDMDeviceState {
    @SerializedName("Udid") var udid: String = "";
    @SerializedName("IsSupervised") var isSupervised: String = "";
    @SerializedName("Control") var control: String = "";
    @SerializedName("TimeMillis") var timeMillis = 0L;
}
