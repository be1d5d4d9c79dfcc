package com.briteto.parent.log.uselog

import androidx.annotation.Keep

@Keep
enum class DeviceUseType(@JvmField var UseType: String, @JvmField var Level: Int) {
    /**
     * Level 2 covers startup, app open, IpCountry, login and logout; every other type is level 1.
     */
    ApplicationInit("ApplicationInit", 2),
    AppOpen("AppOpen",2),
    IpCountry("IpCountry",2),
    DeviceState("DeviceState", 1),
    ConversionData("ConversionData", 1),
    Login("Login", 2),
    LogOut("LogOut", 2),
    HubConnBegin("HubConnBegin", 1),
    HubConnResult("HubConnResult", 1),
    HubClose("HubClose", 1),
    HubSend_OnComman("HubSend_OnComman", 1),
    HubSend_OnHeart("HubSend_OnHeart", 1),
    HubSend_TakeScreenshot("HubSend_TakeScreenshot", 1),
    HubSend_RecordAudioOn("HubSend_RecordAudioOn", 1),
    HubSend_CameraImageOn("HubSend_CameraImageOn", 1),
    HubSend_TakeScreenRecord("HubSend_TakeScreenRecord", 1),
    HubSend_TakeCameraRecord("HubSend_TakeCameraRecord", 1),
    HubSend_TakeAudioRecord("HubSend_TakeAudioRecord", 1),

    HubReceive_OnCommand("HubReceive_OnCommand", 1),
    HubReceive_OnCallbackCommand("HubReceive_OnCallbackCommand", 1),
    HubReceive_OnDeviceSyncCommand("HubReceive_OnDeviceSyncCommand", 1),
    HubCmdReceive_TakeScreenshot_Callback("HubCmdReceive_TakeScreenshot_Callback", 1),
    HubCmdReceive_RecordAudioOn_Callback("HubCmdReceive_RecordAudioOn_Callback", 1),
    HubCmdReceive_CameraImageOn_Callback("HubCmdReceive_CameraImageOn_Callback", 1),
    HubCmdReceive_TakeScreenRecord_Callback("HubCmdReceive_TakeScreenRecord_Callback", 1),
    HubCmdReceive_TakeCameraRecord_Callback("HubCmdReceive_TakeCameraRecord_Callback", 1),
    HubCmdReceive_TakeAudioRecord_Callback("HubCmdReceive_TakeAudioRecord_Callback", 1),

    HubCmdReceive_OnStrategy("HubCmdReceive_OnStrategy", 1),
    HubCmdReceive_OnStrategySetting("HubCmdReceive_OnStrategySetting", 1),
    HubCmdReceive_OnAppPool("HubCmdReceive_OnAppPool", 1),
    HubCmdReceive_OnDeviceUserInfo("HubCmdReceive_OnDeviceUserInfo", 1),


    ReloadStrategysIfHaveNew("ReloadStrategysIfHaveNew", 1),

    PushCmdReceive("PushCmdReceive", 1),
    Update_Setting("Update_Setting", 1),
    Update_Strategy("Update_Strategy", 1),
    StartActivity("StartActivity", 1),
    AliyunPushDeviceIdBind("AliyunPushDeviceIdBind", 1),

    HttpRequest("HttpRequest", 1),
    Update("Update", 1),
    DoExecuteStrategy("DoExecuteStrategy", 1)
}
