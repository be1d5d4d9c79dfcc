package com.briteto.parent.dashboard.model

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
    var TimePackageKey: String = ""//包名+时间戳， 主键

    @ColumnInfo(name = "StartTimeStamp")
    var StartTimeStamp: Long = 0 //活动开始时的时间戳

    @ColumnInfo(name = "EndTimeStamp")
    var EndTimeStamp: Long = 0//活动结束时的时间戳

    @ColumnInfo(name = "Duration")
    var Duration: Long = 0//该包在前台时间

    @ColumnInfo(name = "CreateTime")
    var CreateTime: String = ""//创建时间， 年月日 时 分 秒

    @ColumnInfo(name = "DeviceId")
    var DeviceId: String = ""//设备编号

    @ColumnInfo(name = "UserId")
    var UserId: String = ""// 用户Id

    @ColumnInfo(name = "PackageName")
    var PackageName: String = ""// 包名

    @ColumnInfo(name = "PackageIcon")
    var PackageIcon: String = ""// 包名Icon

    @ColumnInfo(name = "ClassName")
    var ClassName: String = ""// 类名

    @ColumnInfo(name = "PackageLabel")
    var PackageLabel: String = ""// 包名对应label

    @ColumnInfo(name = "VersionCode")
    var VersionCode: Long = 0 //app版本号

    @ColumnInfo(name = "VersionName")
    var VersionName: String = "" //app版本信息

    /**
     * Start and End hold times of day as text, while StartTimeStamp and EndTimeStamp hold the same
     * moments as numbers.
     */
    @ColumnInfo(name = "Start")
    var Start: String = ""//开始 时 分 秒

    @ColumnInfo(name = "End")
    var End: String = ""//结束 时 分 秒

    @ColumnInfo(name = "UseType")
    var UseType: String = ""//使用类型

}
