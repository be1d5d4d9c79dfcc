package com.briteto.parent.login.model

class BindUserModel {
    var DeviceUserId = ""
    var Channel = ""
    var Name = ""
    var Avatar = ""
    var UserName = ""
    var DeviceId = ""
    var Model = ""
    var Brand = ""
    var MAC = ""
    var SN = ""
    var MdmType = ""
    var CardNo = ""
    var PathScreenshot = ""
    var PathStrategys = emptyList<String>()
    var PathStrategysSetting = emptyList<String>()
    var PathKeyframeHistory = ""
    var PathAppUseHistory = ""
    var PathBrowseHistory = ""
    var PathApplyApplication = ""
    var PathApplyWebsite = ""
    var PathAppPools = emptyList<String>()
    var CardNoData = CardNoDataModel()

    var IsOnline = false
    var IsScreenLock  = false
    var IsScreenOff  = false

    var isSelected = false

    // isIOS
    fun isIOS(): Boolean {
        return Brand == "iOS"
    }

    // model + SN（SN为空则拼接MAC）
    fun modelAppendSN(): String {
        return "$Model/${if (SN.isEmpty()) MAC else SN}"
    }

}
