package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class IOSMDMDeviceState {
    @SerializedName("Udid") var udid: String = "";
    @SerializedName("IsSupervised") var isSupervised: String = "";
    @SerializedName("Control") var control: String = "";
    /**
     * Inferred as Int from the literal 0, unlike the Long TimeMillis in DeviceStateModel.
     */
    @SerializedName("TimeMillis") var timeMillis = 0;
}
