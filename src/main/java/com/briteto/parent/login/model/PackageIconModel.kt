/*
 * Room entity and Gson model pairing a package name with its icon string, keyed by packageName so
 * each package has one row.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "packageicon")
class PackageIconModel {
    @PrimaryKey
    @ColumnInfo(name = "PackageName")
    @SerializedName("PackageName") var packageName: String = ""
    @ColumnInfo(name = "PackageIcon")
    @SerializedName("PackageIcon") var packageIcon: String = ""
}
