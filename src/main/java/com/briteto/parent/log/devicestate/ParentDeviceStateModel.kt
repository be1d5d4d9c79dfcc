/*
 * Holds a snapshot of device, app, account and attribution details in one shared mutable instance.
 * collectModelInfo refreshes that snapshot, and toGsonString serializes it with Gson, so property
 * names become JSON keys. @Keep keeps those names from being renamed by code shrinking.
 * collectModelInfo overwrites fields in place and returns the shared instance, so every caller of
 * it sees the same object and concurrent calls write into it together.
 */
package com.briteto.parent.log.devicestate

import android.os.Build
import androidx.annotation.Keep
import com.briteto.parent.MainActivity
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.common.utils.OaidUtils
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.permission.AgreementSummaryActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.GsonUtil
import java.util.UUID

@Keep
class ParentDeviceStateModel {
    /**
     * Mirrors DeviceInfo.deviceAppUUID, which collectModelInfo fills with a random UUID when it is
     * empty.
     */
    var DeviceAppUUID: String = ""
    var Model: String = "" // 型号
    var MarketingName: String = "" // 营销名称
    var Sn: String = "" // 设备唯一表示
    var BRAND: String = "" // 品牌
    var DEVICE: String = "" // 设备信息
    var AndroidVersion: String = "" // 安卓版本
    var SDKInt = 0 // 安卓版本int
    var OsVersion: String = "" // 系统版本
    var AppVersionName: String = "" // App 版本名字
    var AppVersionCode: Long = 0 // App 版本号
    var Flavor: String = "" // App 变体
    var FlavorVersion: String = "" // App 国内版还是海外版
    var FlavorMap: String = ""
    var FlavorAbi: String = "" // cpu abi
    /**
     * UserId, PhoneNumber and Mail become empty strings when LoginMgr has no userInfoModel.
     */
    var UserId: String = ""
    var PhoneNumber: String = ""
    var Mail: String = ""

    var IsLogin: Boolean = false // 是否已登录
    var BindDevicesNum = 0 // 绑定设备数量
    var TimeMillis: Long = 0
    /**
     * The referrer and Af fields are copied from MainActivity values on each collection.
     */
    var InstallReferrer = ""
    var ResponseReferrer = ""
    var AfConversionData = ""
    var AfMediaSource = ""
    var AfStatus = ""

    var Oaid: String = ""
    var AndroidId = ""
    var AgreementConfirm = false // 用户同意协议
    /**
     * Renaming any property above changes the key it is sent under in the DeviceStateData upload
     * payload.
     */
    fun toGsonString(): String = GsonUtil.toJson(this)

    /**
     * A Kotlin object is created on first access, so the shared model exists only once getInstance
     * is first used.
     */
    object InstanceHolder {
        val modelInstance = ParentDeviceStateModel()
    }

    companion object {
        private val instance = InstanceHolder.modelInstance

        @JvmStatic
        fun getInstance(): ParentDeviceStateModel = instance

        /**
         * Fields are assigned one by one, so a throw partway through leaves earlier fields
         * refreshed and later ones holding their previous values. The instance is still returned.
         * For example, if reading bindInfoModel throws, the referrer fields, Oaid, AndroidId and
         * TimeMillis keep their values from the last full pass.
         */
        fun collectModelInfo(): ParentDeviceStateModel {
            try {
                val deviceInfo = DeviceInfo
                if (deviceInfo.deviceAppUUID.isEmpty()) {
                    // The new UUID is written back into DeviceInfo, so later collections in the
                    // same process reuse it.
                    deviceInfo.deviceAppUUID = UUID.randomUUID().toString()
                }
                getInstance().DeviceAppUUID = deviceInfo.deviceAppUUID
                getInstance().Model = DeviceUtils.getModel()
                getInstance().MarketingName = deviceInfo.getManufacturerMarketName()
                getInstance().Sn = deviceInfo.getDeviceId()
                getInstance().BRAND = Build.BRAND
                getInstance().DEVICE = Build.DEVICE
                getInstance().AndroidVersion = Build.VERSION.RELEASE
                getInstance().SDKInt = Build.VERSION.SDK_INT
                getInstance().OsVersion = Build.DISPLAY
                getInstance().AppVersionName = AppUtils.getAppVersionName()
                getInstance().AppVersionCode = AppUtils.getAppVersionCode().toLong()
                // These four values are fixed strings rather than read from the build, and Flavor
                // is also sent as its own form field.
                getInstance().Flavor = "cnHwB32"
                getInstance().FlavorVersion = "cn"
                getInstance().FlavorMap = "cn"
                getInstance().FlavorAbi = "B32"
                getInstance().UserId = LoginMgr.getInstance().userInfoModel?.id ?: ""
                getInstance().PhoneNumber = LoginMgr.getInstance().userInfoModel?.phoneNumber ?: ""
                getInstance().Mail = LoginMgr.getInstance().userInfoModel?.mail ?: ""
                getInstance().AgreementConfirm = AgreementSummaryActivity.AgreementCompanion.isAgreementConfirmed()
                // IsLogin is false when loginUserModel is null.
                getInstance().IsLogin = LoginMgr.getInstance().loginUserModel?.isLoginUser() ?: false
                // Unlike the fields above, this read has no null fallback, so a failure here goes
                // to the catch block.
                getInstance().BindDevicesNum = LoginMgr.getInstance().bindInfoModel.deviceUserList.size
                getInstance().InstallReferrer = MainActivity.installReferrer
                getInstance().ResponseReferrer = MainActivity.responseReferrer
                getInstance().AfConversionData = MainActivity.afConversionData
                getInstance().AfMediaSource = MainActivity.afMediaSource
                getInstance().AfStatus = MainActivity.afStatus

                getInstance().Oaid = OaidUtils.OAIDPreference
                getInstance().AndroidId = deviceInfo.getAndroidIdOrEmpty()
                // TimeMillis is assigned last, so it advances only when every earlier assignment
                // succeeded.
                getInstance().TimeMillis = System.currentTimeMillis()

            } catch (ignore: Throwable) {
                // The exception is logged and swallowed, and execution falls through to return the
                // partly refreshed instance.
                LogUtils.info("DeviceStateModel", "getModelInfo throwable = $ignore")
            }
            return getInstance()
        }
    }
}
