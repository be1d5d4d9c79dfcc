/*
 * Snapshot of one device's reported state (identity, app versions, granted permissions, sensor
 * readings and control flags) that Gson reads and writes. Annotated properties use their
 * capitalized @SerializedName key, and the rest keep their property name as the key under Gson's
 * default naming. @Keep preserves the class and its fields through shrinking, which
 * reflection-based Gson needs. The helper methods derive ownership and online status from these
 * fields, and the online checks compare timeMillis with the local clock on each call.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class DeviceStateModel {

    /**
     * isOffLine and isOnLine compare this against System.currentTimeMillis(), so it must be epoch
     * milliseconds; because they use Math.abs, a timestamp ahead of the local clock counts as
     * stale too.
     */
    @SerializedName("TimeMillis") var timeMillis: Long = 0;

    @SerializedName("Model") var model: String = "";
    @SerializedName("Mac") var mac: String = "";
    @SerializedName("Sn") var sn: String = "";
    /**
     * The only nullable String in the class, so readers must handle a missing name.
     */
    @SerializedName("MarketingName") var marketingName: String? = null;

    @SerializedName("ProjectMediaAllowed") var projectMediaAllowed: Boolean = false;
    @SerializedName("ManagerIsActivate") var managerIsActivate: Boolean = false;
    @SerializedName("WriteSecureSettings") var writeSecureSettings: Boolean = false;

    /**
     * With no annotation, the JSON key is SDKInt; BRAND works the same way, and updateOsName
     * compares it to "iOS" exactly, case-sensitive.
     */
    var SDKInt: Int = 0;
    var BRAND: String = "";
    @SerializedName("DEVICE") var device: String = "";
    @SerializedName("AndroidVersion") var androidVersion: String = "";
    @SerializedName("OsVersion") var osVersion: String = "";
    @SerializedName("OsName") var osName: String = "";
    @SerializedName("AppVersionName") var appVersionName: String = "";
    @SerializedName("AppVersionCode") var appVersionCode: Long = 0;
    @SerializedName("ManagerVersionName") var managerVersionName: String = "";
    @SerializedName("ManagerAppVersionCode") var managerAppVersionCode: Long = 0;
    @SerializedName("UserId") var userId: String = "";
    @SerializedName("DeviceId") var deviceId: String = "";
    @SerializedName("CardNo") var cardNo: String = "";
    var LastCardNo: String = "";
    @SerializedName("Channel") var channel: String = "";
    @SerializedName("Flavor") var flavor: String = "";
    var aliyunPushDeviceId: String = "";
    @SerializedName("ControlModel") var controlModel: String = "";
    @SerializedName("BatteryPower") var batteryPower: Int = -1;
    @SerializedName("NetworkWifiInfo") var networkWifiInfo: String = "";//wifi信息

    var DeviceActivateState: Int = 0;

    @SerializedName("PermUsage") var permUsage: Boolean = false;
    @SerializedName("PermAccessibility") var permAccessibility: Boolean = false;
    @SerializedName("PermLocation") var permLocation: Boolean = false;
    var PermDefaultLauncher: Boolean = false;
    @SerializedName("PermDefaultLauncherReal") var permDefaultLauncherReal: Boolean = false;
    @SerializedName("PermFloatView") var permFloatView: Boolean = false;
    var PermNotification: Boolean = false;
    @SerializedName("PermInstall") var permInstall: Boolean = false;
    var PermBackgroundPopup: Boolean = false;
    @SerializedName("PermBackgroundPopupAutoClickGrant") var permBackgroundPopupAutoClickGrant: Boolean = false;
    var PermAutoStart: Boolean = false;
    @SerializedName("PermAutoStartAutoClickGrant") var permAutoStartAutoClickGrant: Boolean = false;
    @SerializedName("PermIgnoreBatteryOpt") var permIgnoreBatteryOpt: Boolean = false;
    var LightPower: Int = -1;
    var ProximityValue: Int = 5;
    var AccelerometerPower: Int = -1;
    var KeyguardSecure: Boolean = true;
    var PermRecentAppsLock: Boolean = false;
    @SerializedName("PermRecentAppsLockAutoClickGrant") var permRecentAppsLockAutoClickGrant: Boolean = false;

    var PermissionComplete: Boolean = false;
    var PermStorage: Boolean = false;
    var PermCamera:Boolean = false;
    var PermSmsRead:Boolean = false;
    @SerializedName("PermPhone") var permPhone:Boolean = false;
    var PermPhoneCallLog:Boolean = false;
    var PermReadContacts:Boolean = false;
    var PermAnswerPhoneCall:Boolean = false;
    @SerializedName("PermDeviceAdmin") var permDeviceAdmin:Boolean = false;
    var PermRecordAudio:Boolean = false;
    @SerializedName("PermSceenshot") var permSceenshot:Boolean = false;
    @SerializedName("PermNotificationUse") var permNotificationUse:Boolean = false;

    //控制参数
    var isLogin = false;
    var isDeviceOwner = false;
    var isProfileOwner = false;
    /**
     * isScreenOn and isSystemScreenLock drive the online checks; no method here reads
     * isScreenLock.
     */
    var isScreenOn = false;
    var isScreenLock = false;
    var isSystemScreenLock = false;
    var LSPWD = "";
    var isNetworkOn = false;
    @SerializedName("LocationService") var locationService = false;//定位服务正常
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
    @SerializedName("SuspensionOfControl") var suspensionOfControl = false;//家长暂停管理子设备(自己)
    var isGuardExpire = false; //家长守护计划到期

    //扩展字段
    var LastAppPackageName: String = "";
    //扩展字段

    //其他
    var LogInfo: String = "";

    /** The platform the strategy rules compare: "ios" for an iOS device (as VersionUpdateHelper tells them), else "android". */
    fun updateOsName(): String = if (BRAND == "iOS") "ios" else "android"

    /**
     * True when either ownership flag is set.
     */
    fun isDeviceOrProfileOwner(): Boolean {
        return isDeviceOwner || isProfileOwner;
    }
    /**
     * Offline when the screen is on, the system lock is not showing and the report is more than
     * 300 s off the clock, or, whatever the screen state, when it is more than 48 h off; for
     * example, screen on and unlocked with a report 6 min old gives true, while the same age with
     * the screen off gives false.
     */
    fun isOffLine(): Boolean {
        return (isScreenOn && !isSystemScreenLock && Math.abs(timeMillis - System.currentTimeMillis()) > 300 * 1000L) || Math.abs(timeMillis - System.currentTimeMillis()) > 48 * 3600 * 1000L;
    }
    /**
     * Not the negation of isOffLine: online whenever the screen is off or the system lock is
     * showing, regardless of report age, otherwise only within 300 s, so with the screen off a
     * three-day-old report makes both methods return true.
     */
    fun isOnLine(): Boolean {
        return !isScreenOn || isSystemScreenLock || Math.abs(timeMillis - System.currentTimeMillis()) < 300 * 1000L;
    }
    //其他
}
