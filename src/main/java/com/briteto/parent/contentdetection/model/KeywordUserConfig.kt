/*
 * Holds a user's keyword setup: categories, keyword entries and apps, with a schema version
 * defaulting to 5.
 */
package com.briteto.parent.contentdetection.model

import androidx.annotation.Keep

@Keep
data class KeywordUserConfig(
    val schemaVersion: Int = 5,
    val categories: List<KeywordCategory> = emptyList(),
    val keywords: List<KeywordEntry> = emptyList(),
    val apps: List<KeywordApp> = emptyList(),
)
