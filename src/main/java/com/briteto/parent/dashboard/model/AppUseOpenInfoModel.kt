/*
 * Keeps one app-open event per row of the Room table appuseopeninfo, and the same fields map to
 * JSON through Gson.
 */
package com.briteto.parent.dashboard.model

import com.google.gson.annotations.SerializedName

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "appuseopeninfo")
class AppUseOpenInfoModel {
    // 自增主键,自动生成id
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    @SerializedName("Id") var id = 0
    @ColumnInfo(name = "UserId")
    @SerializedName("UserId") var userId: String = ""// 用户id
    @ColumnInfo(name = "PackageName")
    @SerializedName("PackageName") var packageName: String= ""//包名
    @ColumnInfo(name = "PackageLabel")
    @SerializedName("PackageLabel") var packageLabel: String = ""// 包名对应label
    /**
     * This field has no SerializedName, so the JSON key is the property name OpenType, which
     * matches the column.
     */
    @ColumnInfo(name = "OpenType")
    var OpenType: String = "" //打开类型
    @ColumnInfo(name = "Timestamp")
    @SerializedName("Timestamp") var timestamp: Long = 0 // 时间戳毫秒
    @ColumnInfo(name = "TimeDay")
    @SerializedName("TimeDay") var timeDay: String = ""//日期
}
