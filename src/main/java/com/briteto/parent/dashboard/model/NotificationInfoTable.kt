/*
 * Keeps one captured notification per row of the Room table notificationInfo, and the same fields
 * map to JSON through Gson. Most columns have matching JSON keys. Fields without annotations still
 * become columns and JSON keys under their property names.
 */
package com.briteto.parent.dashboard.model

import com.google.gson.annotations.SerializedName

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notificationInfo")
class NotificationInfoTable {
    // 自增主键,自动生成id
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    @SerializedName("Id") var id: Int = 0
    @ColumnInfo(name = "TimeStamp")
    @SerializedName("TimeStamp") var timeStamp: Long = 0//时间戳
    @ColumnInfo(name = "VersionCode")
    @SerializedName("VersionCode") var versionCode : Long = 0 //app版本号
    /**
     * This field has no ColumnInfo, so Room still stores it, in a column named lastTimeStamp, and
     * Gson uses that name as its key.
     */
    var lastTimeStamp: Long = 0 //时间戳
    @ColumnInfo(name = "CreateTime")
    @SerializedName("CreateTime") var createTime: String = ""//创建时间
    @ColumnInfo(name = "TimeDay")
    @SerializedName("TimeDay") var timeDay: String = ""//日期
    @ColumnInfo(name = "PackageName")
    @SerializedName("PackageName") var packageName: String = ""//包名
    @ColumnInfo(name = "PackageIcon")
    @SerializedName("PackageIcon") var packageIcon: String = ""// 包名Icon
    @ColumnInfo(name = "PackageLabel")
    @SerializedName("PackageLabel") var packageLabel: String = ""// 包名对应label
    @ColumnInfo(name = "VersionName")
    @SerializedName("VersionName") var versionName: String = "" //app版本信息
    @ColumnInfo(name = "NoticeTitle")
    @SerializedName("NoticeTitle") var noticeTitle: String = ""//通知标题
    @ColumnInfo(name = "NoticeMessage")
    @SerializedName("NoticeMessage") var noticeMessage: String = ""//通知内容
    /**
     * KeyStr, ChannelId and Clearable have no SerializedName, so their JSON keys are their
     * property names, which match their column names.
     */
    @ColumnInfo(name = "KeyStr")
    var KeyStr: String = ""//作为关键字
    @ColumnInfo(name = "ChannelId")
    var ChannelId: String = ""//通道Id
    @ColumnInfo(name = "Clearable")
    var Clearable: Boolean = false
    @ColumnInfo(name = "Cleared")
    @SerializedName("Cleared") var cleared: Boolean = false
    @ColumnInfo(name = "DeviceId")
    @SerializedName("DeviceId") var deviceId: String = ""//设备编号
    @ColumnInfo(name = "UserId")
    @SerializedName("UserId") var userId: String = ""// 用户Id

    /**
     * This field defaults to 1, not 0. Without ColumnInfo it is stored in a column named
     * sameNoticeCount.
     */
    var sameNoticeCount: Int = 1//该App相同标题内容通知条数
}
