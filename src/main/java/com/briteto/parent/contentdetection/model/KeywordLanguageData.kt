/*
 * Holds the list of keyword entries for one language, empty by default.
 */
package com.briteto.parent.contentdetection.model

import androidx.annotation.Keep

@Keep
data class KeywordLanguageData(
    val keywords: List<KeywordEntry> = emptyList(),
)
