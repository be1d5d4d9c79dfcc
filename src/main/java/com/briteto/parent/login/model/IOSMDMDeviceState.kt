package com.briteto.parent.login.model

class IOSMDMDeviceState {
    var Udid: String = "";
    var IsSupervised: String = "";
    var Control: String = "";
    /**
     * Inferred as Int from the literal 0, unlike the Long TimeMillis in DeviceStateModel.
     */
    var TimeMillis = 0;
}
