/*
 * Describes one bound child device user read from JSON: identity, hardware, storage paths, card
 * data and online or lock state. The platform checks compare brand exactly, and modelAppendSN
 * builds a label from model and serial.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class BindUserModel {
    @SerializedName("DeviceUserId") var deviceUserId = ""
    @SerializedName("Channel") var channel = ""
    @SerializedName("Name") var name = ""
    @SerializedName("Avatar") var avatar = ""
    @SerializedName("UserName") var userName = ""
    @SerializedName("DeviceId") var deviceId = ""
    @SerializedName("Model") var model = ""
    @SerializedName("Brand") var brand = ""
    @SerializedName("MAC") var mac = ""
    @SerializedName("SN") var sn = ""
    @SerializedName("MdmType") var mdmType = ""
    @SerializedName("CardNo") var cardNo = ""
    /**
     * Properties without SerializedName, like this one, take their JSON key from the property name
     * under Gson's default naming.
     */
    var PathScreenshot = ""
    @SerializedName("PathStrategys") var pathStrategys = emptyList<String>()
    @SerializedName("PathStrategysSetting") var pathStrategysSetting = emptyList<String>()
    var PathKeyframeHistory = ""
    var PathAppUseHistory = ""
    var PathBrowseHistory = ""
    @SerializedName("PathApplyApplication") var pathApplyApplication = ""
    var PathApplyWebsite = ""
    @SerializedName("PathAppPools") var pathAppPools = emptyList<String>()
    @SerializedName("CardNoData") var cardNoData = CardNoDataModel()

    @SerializedName("IsOnline") var isOnline = false
    @SerializedName("IsScreenLock") var isScreenLock  = false
    var IsScreenOff  = false

    var isSelected = false

    // isIOS
    fun isIOS(): Boolean {
        // The match is exact and case-sensitive, so "ios" returns false.
        return brand == "iOS"
    }

    /**
     * Without this, the property's getter would compile to isIOS() and clash with the function
     * above.
     */
    @get:JvmName("isIOSProperty")
    val isIOS: Boolean get() = isIOS()

    /** A HarmonyOS child runs the HarmonyOS app, its brand named like iOS's. */
    val isHarmonyOSAPP: Boolean get() = brand == "HarmonyOS"

    // model + SN（SN为空则拼接MAC）
    fun modelAppendSN(): String {
        // MAC is used only when SN is empty. For example, model "X1" with no SN and MAC "AA" gives
        // "X1/AA".
        return "$model/${if (sn.isEmpty()) mac else sn}"
    }

}
