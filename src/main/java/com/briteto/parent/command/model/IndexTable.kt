/*
 * Data record for one device user, read from and written to JSON by Gson. Fields marked
 * SerializedName use that key, and the rest use the field name as written, so renaming an
 * unannotated field changes its JSON key. Besides identity and avatar, it carries upload storage
 * settings, strategy modes, channel options, path strings and path lists, a card number, a channel
 * and hub groups. These default to empty values or false, except Option, which starts null.
 * JvmField fields are plain public fields to Java callers.
 */
package com.briteto.parent.command.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

/**
 * Keep stops shrinking from removing or renaming these fields, which Gson finds by reflection.
 */
@Keep
class IndexTable {
    /**
     * Time in milliseconds as a Long; it stays 0 when the JSON lacks it.
     */
    @SerializedName("TimeMillis") var timeMillis: Long = 0

    ///设备Id
    @JvmField
    @SerializedName("DeviceId") var deviceId: String = ""

    ///设备用户Id
    @JvmField
    @SerializedName("UserId") var userId: String = ""

    ///设备用户名称
    @SerializedName("Name") var name: String = ""

    ///设备用户头像
    @SerializedName("Avatar") var avatar: String? = ""

    ///设备用户
    @SerializedName("UserName") var userName: String = ""

    ///家长用户列表
    var RelationshipIds: List<String> = ArrayList()

    ///用户TOKEN
    @JvmField
    var UserToken: String = ""

    ///上传存储桶Region
    var Region: String = ""

    ///上传存储桶Endpoint
    var Endpoint: String = ""

    ///上传存储桶名称
    var Bucket: String = ""

    ///上传存储桶令牌
    var SecurityToken: String = ""

    ///上传存储桶访问密钥
    @SerializedName("AccessKeyId") var accessKeyId: String = ""

    ///上传存储桶私密密钥
    @SerializedName("AccessKeySecret") var accessKeySecret: String = ""

    /**
     * Strategy modes, each with a code, a name and an IsDefault flag; empty by default.
     */
    var Modes: List<StrategyMode> = ArrayList()

    /**
     * Null until set or parsed, unlike the list fields, so callers must check it before reading
     * its lists.
     */
    @JvmField
    var Option: ChannelOption? = null

    ///设备用户是否在索引文件中
    var inDeviceIndex = false

    ///上报位置信息
    @JvmField
    var PathDeviceLog: String = ""

    ///上报设备信息
    @JvmField
    var PathDeviceInfo: String = ""

    ///上报用户应用信息
    @JvmField
    var PathUserApp: String = ""

    ///查看策略
    @JvmField
    @SerializedName("PathStrategys") var pathStrategys: List<String> = ArrayList()

    ///修改策略
    @SerializedName("PathStrategysSetting") var pathStrategysSetting: List<String> = ArrayList()

    ///查看应用商城列表
    @JvmField
    @SerializedName("PathAppPools") var pathAppPools: List<String> = ArrayList()

    ///设备用户信息
    @JvmField
    var PathDeviceUserInfo: String = ""

    ///应用申请记录
    @JvmField
    @SerializedName("PathApplyApplication") var pathApplyApplication: String = ""

    ///访问申请记录
    @JvmField
    var PathApplyWebsite: String = ""

    ///主动上报应用使用记录
    var PathAppUseHistory: String = ""

    ///主动上报位置历史记录
    var PathLocationHistory: String = ""

    ///主动上报关键画面历史记录
    var PathKeyframeHistory: String = ""

    ///主动上报设备状态历史记录
    @JvmField
    var PathDeviceStatus: String = ""

    ///主动上报屏幕截屏历史记录
    var PathScreenshot: String = ""

    ///主动上报位置上传的历史记录
    var PathPositionHistory: String = ""

    ///主动上报浏览记录
    var PathBrowseHistory: String = ""

    ///主动上报心跳列表
    var PathHeartHistory: String = ""

    ///主动上报安装历史记录
    var PathInstallHistory: String = ""

    ///存储通过的访问记录
    var PathApprovedWebsite: String = ""

    ///主动上报文件使用记录
    var PathFilesHistory: String = ""

    ///主动上报文件上传历史
    var PathFilesUploadHistory: String = ""

    ///主动上报应用使用日志
    var PathUseLog: String = ""

    ///申请绑定租聘卡的设备用户ID
    @SerializedName("CardNo") var cardNo = ""

    ///渠道号
    @SerializedName("Channel") var channel = ""

    ///hub主控组
    var HubGroups = mutableSetOf<String>().toTypedArray()
}
