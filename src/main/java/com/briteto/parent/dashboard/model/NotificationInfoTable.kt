package com.briteto.parent.dashboard.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notificationInfo")
class NotificationInfoTable {
    // 自增主键,自动生成id
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    var Id: Int = 0
    @ColumnInfo(name = "TimeStamp")
    var TimeStamp: Long = 0//时间戳
    @ColumnInfo(name = "VersionCode")
    var VersionCode : Long = 0 //app版本号
    /**
     * It has no ColumnInfo, but Room still stores it, using the field name as the column name.
     */
    var lastTimeStamp: Long = 0 //时间戳
    @ColumnInfo(name = "CreateTime")
    var CreateTime: String = ""//创建时间
    @ColumnInfo(name = "TimeDay")
    var TimeDay: String = ""//日期
    @ColumnInfo(name = "PackageName")
    var PackageName: String = ""//包名
    @ColumnInfo(name = "PackageIcon")
    var PackageIcon: String = ""// 包名Icon
    @ColumnInfo(name = "PackageLabel")
    var PackageLabel: String = ""// 包名对应label
    @ColumnInfo(name = "VersionName")
    var VersionName: String = "" //app版本信息
    @ColumnInfo(name = "NoticeTitle")
    var NoticeTitle: String = ""//通知标题
    @ColumnInfo(name = "NoticeMessage")
    var NoticeMessage: String = ""//通知内容
    @ColumnInfo(name = "KeyStr")
    var KeyStr: String = ""//作为关键字
    @ColumnInfo(name = "ChannelId")
    var ChannelId: String = ""//通道Id
    @ColumnInfo(name = "Clearable")
    var Clearable: Boolean = false
    @ColumnInfo(name = "Cleared")
    var Cleared: Boolean = false
    @ColumnInfo(name = "DeviceId")
    var DeviceId: String = ""//设备编号
    @ColumnInfo(name = "UserId")
    var UserId: String = ""// 用户Id

    /**
     * It has no ColumnInfo, but Room stores it too. It starts at 1 because the count includes this
     * notification itself.
     */
    var sameNoticeCount: Int = 1//该App相同标题内容通知条数
}
