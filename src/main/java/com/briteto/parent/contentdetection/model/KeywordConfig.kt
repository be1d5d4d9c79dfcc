/*
 * A child's keyword setup as the screens edit it: the languages, the categories with their keywords per
 * language, the flat keyword list with each entry's switch, and the apps whose content is checked.
 */
package com.briteto.parent.contentdetection.model

import androidx.annotation.Keep
import java.util.Locale

@Keep
data class KeywordConfig(
    val languages: List<KeywordLanguage> = emptyList(),
    val categories: List<KeywordCategory> = emptyList(),
    val keywords: List<KeywordEntry> = emptyList(),
    val apps: List<KeywordApp> = emptyList(),
) {
    companion object {
        /** Keywords that differ only in case or surrounding spaces are the same keyword. */
        @JvmStatic
        fun naturalKey(text: String): String = text.trim().lowercase(Locale.ROOT)
    }
}
