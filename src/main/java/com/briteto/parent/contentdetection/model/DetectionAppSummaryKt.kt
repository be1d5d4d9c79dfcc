/*
 * Builds one summary per app from detection records, with the app whose record is newest first;
 * each summary takes the group's newest non-blank app name and counts records per trimmed,
 * lowercased type.
 */
@file:JvmName("DetectionAppSummaryKt")

package com.briteto.parent.contentdetection.model

import java.util.Locale

fun summarizeDetectionRecords(records: List<DetectionRecord>): List<DetectionAppSummary> {
        val order = listOf("receive", "send", "search", "browse", "comment", "post", "detection")
        return records.groupBy { record ->
            val packageName = record.value.`package`.trim()
            // The app name only separates groups when there is no package name
            packageName to (if (packageName.isEmpty()) record.value.appName.trim() else "")
        }.values.sortedByDescending { group -> group.maxOf { it.timestamp } }.map { group ->
            val appName = group.filter { it.value.appName.isNotBlank() }.maxByOrNull { it.timestamp }?.value?.appName.orEmpty()
            // Known types keep the fixed order and unknown ones follow alphabetically, so zzz,
            // post, send becomes send, post, zzz.
            val counts = group.groupingBy { it.value.sType.trim().lowercase(Locale.ROOT) }.eachCount().map { (type, count) -> DetectionTypeCount(type, count) }.sortedWith(compareBy({ order.indexOf(it.type).takeIf { index -> index >= 0 } ?: Int.MAX_VALUE }, { it.type }))
            // All records in a group share the same trimmed package.
            DetectionAppSummary(group.first().value.`package`.trim(), appName, counts)
        }
    }
