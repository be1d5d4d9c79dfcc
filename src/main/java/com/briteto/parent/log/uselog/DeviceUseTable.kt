package com.briteto.parent.log.uselog

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.drabelia.mkbase.utils.GsonUtil

/**
 * 使用日志表
 */
@Entity(tableName = "deviceuse")
@Keep()
class DeviceUseTable {

    /**
     * Left at 0 so Room assigns the id on insert.
     */
    @ColumnInfo(name = "Id")
    @PrimaryKey(autoGenerate = true)
    var Id = 0

    @ColumnInfo(name = "Level")
    var Level = 0


    @ColumnInfo(name = "TimeStamp")
    var TimeStamp: Long = 0L

    @ColumnInfo(name = "UserId")
    var UserId: String = ""

    @ColumnInfo(name = "Date")
    var Date: String = ""

    @ColumnInfo(name = "UseType")
    var UseType: String = ""

    @ColumnInfo(name = "Value")
    var Value: String = ""

    @ColumnInfo(name = "Msg")
    var Msg: String = ""

    @ColumnInfo(name = "TimeDay")
    var TimeDay: String = ""


    override fun toString(): String {
        return try {
            // The adapter writes only Date, UserId, UseType, Value, Msg and Level. Id, TimeStamp
            // and TimeDay never reach the JSON. If it throws, GsonUtil writes the whole object
            // instead.
            GsonBuilder().registerTypeAdapter(DeviceUseTable::class.java, UseTableAdapter()).create().toJson(this)?:""
        } catch (e: Throwable) {
            GsonUtil.toJson(this)
        }
    }


    class UseTableAdapter : TypeAdapter<DeviceUseTable>() {
        override fun write(out: JsonWriter, value: DeviceUseTable) {
            writeTable(out, value)
        }

        private fun writeTable(out: JsonWriter, value: DeviceUseTable) {
            out.apply {
                beginObject()
                name("Date").value(value.Date)
                name("UserId").value(value.UserId)
                name("UseType").value(value.UseType)
                name("Value").value(value.Value)
                name("Msg").value(value.Msg)
                name("Level").value(value.Level)
                endObject()
            }
        }

        /**
         * This adapter only writes; reading always yields null.
         */
        override fun read(`in`: JsonReader): DeviceUseTable? {
            return null
        }
    }
}
