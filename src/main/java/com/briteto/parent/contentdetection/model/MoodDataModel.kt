/*
 * Holds one detection record, which names a package, its app, a type, a contact and remarks. The
 * companion parses a stored record text into a list of records and builds the per-user, per-day
 * file path where that text lives.
 */
package com.briteto.parent.contentdetection.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import com.drabelia.mkbase.utils.GsonUtil

import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Keep
data class MoodDataModel(
    @SerializedName("Time") val time: String = "",
    @SerializedName("Package") val `package`: String = "",
    @SerializedName("AppName") val appName: String = "",
    @SerializedName("SType") val sType: String = "",
    val contact: String = "",
    val remarks: String = "",
) {
    companion object {
        /**
         * A leading byte-order mark and every NUL character are removed before trimming, and blank
         * input yields an empty list. After parsing, records are ordered by descending string
         * comparison of Time, and a null parse result makes requireNotNull throw.
         */
        fun parseRecords(value: String): List<MoodDataModel> {
            val json = value
                .removePrefix("\uFEFF")
                .replace("\u0000", "")
                .trim()
            if (json.isEmpty()) return emptyList()
            // Records may be stored as comma-separated objects without the enclosing array
            val arrayJson = if (json.startsWith("[")) json else "[${json.trimEnd().removeSuffix(",")} ]"
            return requireNotNull(GsonUtil.fromJson(arrayJson, Array<MoodDataModel>::class.java))
                .sortedByDescending { it.time }
        }

        fun recordPath(
            userId: String,
            date: LocalDate,
            source: DetectionRecordSource = DetectionRecordSource.KEYWORDS_LOGS,
        ): String {
            // BASIC_ISO_DATE writes the date as eight digits, yyyyMMdd, so the path ends in that
            // value plus ".json".
            val dateString = date.format(DateTimeFormatter.BASIC_ISO_DATE)
            return "${source.directory}/$userId/$dateString.json"
        }
    }
}
