package com.briteto.parent.login.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "packageicon")
class PackageIconModel {
    /**
     * One row per package name; rows left with the empty default share one key.
     */
    @PrimaryKey
    @ColumnInfo(name = "PackageName")
    var PackageName: String = ""
    @ColumnInfo(name = "PackageIcon")
    var PackageIcon: String = ""
}
