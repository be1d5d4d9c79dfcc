package com.briteto.parent.login.model

import androidx.annotation.Keep

@Keep
class DeviceStateModel {

    var TimeMillis: Long = 0;

    var Model: String = "";
    var Mac: String = "";
    var Sn: String = "";
    var MarketingName: String? = null;

    var ProjectMediaAllowed: Boolean = false;

    var SDKInt: Int = 0;
    var BRAND: String = "";
    var DEVICE: String = "";
    var AndroidVersion: String = "";
    var OsVersion: String = "";
    var OsName: String = "";
    var AppVersionName: String = "";
    var AppVersionCode: Long = 0;
    var ManagerVersionName: String = "";
    var ManagerAppVersionCode: Long = 0;
    var UserId: String = "";
    var DeviceId: String = "";
    var CardNo: String = "";
    var LastCardNo: String = "";
    var Channel: String = "";
    var Flavor: String = "";
    var aliyunPushDeviceId: String = "";
    var ControlModel: String = "";
    /**
     * Starts at -1, unlike the 0 default of most other Int fields here.
     */
    var BatteryPower: Int = -1;
    var NetworkWifiInfo: String = "";//wifi信息

    var DeviceActivateState: Int = 0;

    var PermUsage: Boolean = false;
    var PermAccessibility: Boolean = false;
    var PermLocation: Boolean = false;
    var PermDefaultLauncher: Boolean = false;
    var PermDefaultLauncherReal: Boolean = false;
    var PermFloatView: Boolean = false;
    var PermNotification: Boolean = false;
    var PermInstall: Boolean = false;
    var PermBackgroundPopup: Boolean = false;
    var PermBackgroundPopupAutoClickGrant: Boolean = false;
    var PermAutoStart: Boolean = false;
    var PermAutoStartAutoClickGrant: Boolean = false;
    var PermIgnoreBatteryOpt: Boolean = false;
    var LightPower: Int = -1;
    var ProximityValue: Int = 5;
    var AccelerometerPower: Int = -1;
    var KeyguardSecure: Boolean = true;
    var PermRecentAppsLock: Boolean = false;
    var PermRecentAppsLockAutoClickGrant: Boolean = false;

    var PermissionComplete: Boolean = false;
    var PermStorage: Boolean = false;
    var PermCamera:Boolean = false;
    var PermSmsRead:Boolean = false;
    var PermPhone:Boolean = false;
    var PermPhoneCallLog:Boolean = false;
    var PermReadContacts:Boolean = false;
    var PermAnswerPhoneCall:Boolean = false;
    var PermDeviceAdmin:Boolean = false;
    var PermRecordAudio:Boolean = false;
    var PermSceenshot:Boolean = false;
    var PermNotificationUse:Boolean = false;

    //控制参数
    var isLogin = false;
    var isDeviceOwner = false;
    var isProfileOwner = false;
    var isScreenOn = false;
    var isScreenLock = false;
    var isSystemScreenLock = false;
    var LSPWD = "";
    var isNetworkOn = false;
    var LocationService = false;//定位服务正常
    var ScreenShotLastRotation: Int = -1;
    var TempConnect = false;
    var TempConnectTime: Long = 0L;
    var DeviceConnect = false;
    var DeviceConnectTime: Long = 0L;
    var DeviceAuth = false;
    var AdbIsEnAble = false;
    var LogApplicationInit = false;
    var LogException = false;
    var AgreementConfirm = false;
    var isSuspendTime = false;//暂停使用所有功能时间
    var SuspensionOfControl = false;//家长暂停管理子设备(自己)
    var isGuardExpire = false; //家长守护计划到期

    //扩展字段
    var LastAppPackageName: String = "";
    //扩展字段

    //其他
    var LogInfo: String = "";

    fun isDeviceOrProfileOwner(): Boolean {
        return isDeviceOwner || isProfileOwner;
    }
    /**
     * Offline when the screen is on and not system-locked and TimeMillis is over 300000 ms (5 min)
     * from now, or in any state once over 172800000 ms (48 h). Math.abs counts the gap in either
     * direction.
     */
    fun isOffLine(): Boolean {
        return (isScreenOn && !isSystemScreenLock && Math.abs(TimeMillis - System.currentTimeMillis()) > 300 * 1000L) || Math.abs(TimeMillis - System.currentTimeMillis()) > 48 * 3600 * 1000L;
    }
    /**
     * This is not the exact negation of isOffLine. Screen off or system-locked counts as online at
     * any age, and a gap of exactly 300000 ms is neither.
     */
    fun isOnLine(): Boolean {
        return !isScreenOn || isSystemScreenLock || Math.abs(TimeMillis - System.currentTimeMillis()) < 300 * 1000L;
    }
    //其他
}
