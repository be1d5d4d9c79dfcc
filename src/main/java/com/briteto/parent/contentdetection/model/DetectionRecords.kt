/*
 * Merges cloud and command detection records, parses command JSON into models and reads record
 * times. Times parse as offset date-times first, then as local date-times in the system zone, and
 * merged records are listed newest first.
 */
package com.briteto.parent.contentdetection.model

import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object DetectionRecords {
    fun merge(cloud: List<MoodDataModel>, commands: List<MoodDataModel>, source: DetectionRecordSource): List<DetectionRecord> {
        if (source == DetectionRecordSource.MOOD_AI_ANALYSIS) return cloud.map { DetectionRecord(it) }.sortedByDescending { it.timestamp }

        // distinctBy keeps the first copy, so a cloud record wins over an equal command record.
        return (cloud.map { DetectionRecord(it) } + commands.map { DetectionRecord(it, true) })
            .distinctBy { identity(it.value) }
            .sortedByDescending { it.timestamp }
    }

    fun parseCommand(json: String): MoodDataModel? = runCatching {
        val obj = JsonParser.parseString(json).asJsonObject
        fun field(key: String): String {
            val value = obj.get(key) ?: return ""
            // A present non-string value throws, which makes the whole parse return null, while
            // missing keys read as empty.
            require(value is JsonPrimitive && value.isString)
            return value.asString
        }
        MoodDataModel(field("Time"), field("Package"), field("AppName"), field("SType"), field("contact"), field("remarks"))
            .takeIf { it.`package`.isNotBlank() && it.sType.isNotBlank() && it.contact.isNotBlank() && recordDate(it.time) != null }
    }.getOrNull()
    fun syncPath(userId: String, date: LocalDate): String = "local/keywords-sync/$userId/${date.format(DateTimeFormatter.BASIC_ISO_DATE)}.json"
    /**
     * Times compare as epoch milliseconds, so equal instants written differently still count as
     * duplicates.
     */
    private fun identity(model: MoodDataModel) = listOf(timestamp(model.time) ?: model.time, model.`package`, model.sType, model.contact, model.remarks)
    /**
     * The date comes from the first ten characters, and only once the full time parses.
     */
    fun recordDate(time: String): LocalDate? = timestamp(time)?.let { runCatching { LocalDate.parse(time.take(10)) }.getOrNull() }
    fun timestamp(time: String): Long? = runCatching { OffsetDateTime.parse(time).toInstant().toEpochMilli() }.recoverCatching {
        LocalDateTime.parse(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }.getOrNull()
}
