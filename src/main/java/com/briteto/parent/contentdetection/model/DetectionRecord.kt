/*
 * Wraps a model with its epoch-millisecond time, parsed once; an unparseable time becomes zero and
 * displays as "--".
 */
package com.briteto.parent.contentdetection.model

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

data class DetectionRecord(val value: MoodDataModel, val fromCommand: Boolean = false) {
        val timestamp: Long = DetectionRecords.timestamp(value.time) ?: 0L
        fun displayTime(pattern: String): String = if (timestamp == 0L) {
            "--"
        } else {
            Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern(pattern))
        }
    }
