/*
 * One keyword category: its key, the language it belongs to, its names and its keywords per language id.
 * A category the parent made has source "custom"; enabled null counts as off.
 */
package com.briteto.parent.contentdetection.model

import androidx.annotation.Keep

@Keep
data class KeywordCategory(
    val key: String = "",
    val languageId: String = "",
    val source: String? = null,
    val enabled: Boolean? = null,
    val names: Map<String, String> = emptyMap(),
    val keywords: KeywordsByLanguage = KeywordsByLanguage(),
) {
    /** The name in [languageId] if it has one, else in the first of [languages] that names it, else the key. */
    fun displayName(languageId: String, languages: List<KeywordLanguage>): String =
        names[languageId]?.takeIf { it.isNotBlank() }
            ?: languages.firstNotNullOfOrNull { language -> names[language.id]?.takeIf { it.isNotBlank() } }
            ?: key
}

/** A category's keywords by language id. */
@Keep
class KeywordsByLanguage : LinkedHashMap<String, KeywordLanguageData>() {
    fun languageOrNull(languageId: String): List<KeywordEntry>? = get(languageId)?.keywords
}
