/*
 * Where detection records come from: keyword logs or mood analysis, each stored under its own directory.
 */
package com.briteto.parent.contentdetection.model

enum class DetectionRecordSource(val directory: String) {
    KEYWORDS_LOGS("keywords-logs"),
    MOOD_AI_ANALYSIS("mood-ai-analysis"),
}
