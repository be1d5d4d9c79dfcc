package com.briteto.parent.command.model

import androidx.annotation.Keep

@Keep
class IndexTable {
    /**
     * TimeMillis stays 0 until it is assigned.
     */
    var TimeMillis: Long = 0

    ///设备Id
    @JvmField
    var DeviceId: String = ""

    ///设备用户Id
    @JvmField
    var UserId: String = ""

    ///设备用户名称
    var Name: String = ""

    ///设备用户头像
    var Avatar: String? = ""

    ///设备用户
    var UserName: String = ""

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
    var AccessKeyId: String = ""

    ///上传存储桶私密密钥
    var AccessKeySecret: String = ""

    /**
     * Lists start empty rather than null, so a new instance can be iterated without null checks.
     */
    var Modes: List<StrategyMode> = ArrayList()

    /**
     * Option is the one nested object that starts as null, so readers must handle its absence.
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
    var PathStrategys: List<String> = ArrayList()

    ///修改策略
    var PathStrategysSetting: List<String> = ArrayList()

    ///查看应用商城列表
    @JvmField
    var PathAppPools: List<String> = ArrayList()

    ///设备用户信息
    @JvmField
    var PathDeviceUserInfo: String = ""

    ///应用申请记录
    @JvmField
    var PathApplyApplication: String = ""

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
    var CardNo = ""

    ///渠道号
    var Channel = ""

    ///hub主控组
    var HubGroups = mutableSetOf<String>().toTypedArray()
}
