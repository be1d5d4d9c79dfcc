package com.briteto.parent.dashboard.model

import com.google.gson.annotations.SerializedName

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room maps each field to the column named in ColumnInfo, so renaming a column name changes the
 * table schema.
 */
@Entity(tableName = "appUseHistoryTable")
class AppUseHistoryTable {
    @PrimaryKey
    @ColumnInfo(name = "TimePackageKey")
    @SerializedName("TimePackageKey") var timePackageKey: String = ""//包名+时间戳， 主键

    @ColumnInfo(name = "StartTimeStamp")
    @SerializedName("StartTimeStamp") var startTimeStamp: Long = 0 //活动开始时的时间戳

    @ColumnInfo(name = "EndTimeStamp")
    @SerializedName("EndTimeStamp") var endTimeStamp: Long = 0//活动结束时的时间戳

    @ColumnInfo(name = "Duration")
    @SerializedName("Duration") var duration: Long = 0//该包在前台时间

    @ColumnInfo(name = "CreateTime")
    @SerializedName("CreateTime") var createTime: String = ""//创建时间， 年月日 时 分 秒

    @ColumnInfo(name = "DeviceId")
    @SerializedName("DeviceId") var deviceId: String = ""//设备编号

    @ColumnInfo(name = "UserId")
    @SerializedName("UserId") var userId: String = ""// 用户Id

    @ColumnInfo(name = "PackageName")
    @SerializedName("PackageName") var packageName: String = ""// 包名

    @ColumnInfo(name = "PackageIcon")
    @SerializedName("PackageIcon") var packageIcon: String = ""// 包名Icon

    @ColumnInfo(name = "ClassName")
    var ClassName: String = ""// 类名

    @ColumnInfo(name = "PackageLabel")
    @SerializedName("PackageLabel") var packageLabel: String = ""// 包名对应label

    @ColumnInfo(name = "VersionCode")
    @SerializedName("VersionCode") var versionCode: Long = 0 //app版本号

    @ColumnInfo(name = "VersionName")
    @SerializedName("VersionName") var versionName: String = "" //app版本信息

    /**
     * Start and End hold times of day as text, while StartTimeStamp and EndTimeStamp hold the same
     * moments as numbers.
     */
    @ColumnInfo(name = "Start")
    @SerializedName("Start") var start: String = ""//开始 时 分 秒

    @ColumnInfo(name = "End")
    var End: String = ""//结束 时 分 秒

    @ColumnInfo(name = "UseType")
    var UseType: String = ""//使用类型

}
