/*
 * Room entity caching one object's text under its objectKey, stored compressed through
 * FrequencyCompressUtils. Callers use dataValue, while Room persists only the byte column.
 */
package com.briteto.parent.login.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.briteto.parent.common.utils.FrequencyCompressUtils

@Entity(tableName = "ossdata")
class OssDataModel(objectKey: String) {

    @PrimaryKey
    @ColumnInfo(name = "objectKey")
    var objectKey: String = objectKey

    @ColumnInfo(name = "dataVersion")
    var dataVersion: Long = 0

    @ColumnInfo(name = "dataCompressValue")
    var dataCompressValue = ByteArray(0)

    // Not stored; reads and writes the compressed column.
    @get:Ignore
    var dataValue: String
        get() {
            return FrequencyCompressUtils.decompress(dataCompressValue)
        }
        set(value) {
            dataCompressValue = FrequencyCompressUtils.compress(value)
        }
}
