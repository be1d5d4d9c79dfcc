package com.briteto.parent.dashboard.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "appuseopeninfo")
class AppUseOpenInfoModel {
    // 自增主键,自动生成id
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    var Id = 0
    @ColumnInfo(name = "UserId")
    var UserId: String = ""// 用户id
    @ColumnInfo(name = "PackageName")
    var PackageName: String= ""//包名
    @ColumnInfo(name = "PackageLabel")
    var PackageLabel: String = ""// 包名对应label
    @ColumnInfo(name = "OpenType")
    var OpenType: String = "" //打开类型
    @ColumnInfo(name = "Timestamp")
    var Timestamp: Long = 0 // 时间戳毫秒
    @ColumnInfo(name = "TimeDay")
    var TimeDay: String = ""//日期
}
