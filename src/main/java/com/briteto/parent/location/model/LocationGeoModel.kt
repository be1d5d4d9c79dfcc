/*
 * Room entity that caches an area name and address for a location string, which is the primary
 * key; the other fields default to empty or zero.
 */
package com.briteto.parent.location.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "locationgeo")
class LocationGeoModel(@PrimaryKey @ColumnInfo(name = "locationString") var locationString: String) {
    @ColumnInfo(name = "aoiName")
    var aoiName: String = ""

    @ColumnInfo(name = "address")
    var address: String = ""

    @ColumnInfo(name = "addTime")
    var addTime: Long = 0
}
