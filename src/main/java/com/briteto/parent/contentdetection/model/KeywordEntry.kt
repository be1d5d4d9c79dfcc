/*
 * Describes one keyword in a category. It carries an optional op tag and can turn itself into a
 * minimal override of a base keyword. The override holds only the fields that differ from the
 * base, and a key identifies the keyword by category and text.
 */
package com.briteto.parent.contentdetection.model

import androidx.annotation.Keep

@Keep
data class KeywordEntry(
    val categoryId: String = "",
    val text: String = "",
    val matchMode: String? = null,
    val enabled: Boolean? = null,
    val source: String? = null,
) {
    var op: String? = null

    val categoryKey: String
        get() = categoryId

    /**
     * The category and KeywordConfig.naturalKey(text) are joined with a NUL character, so the
     * category part cannot run into the text part.
     */
    val key: String
        get() = "$categoryKey\u0000${KeywordConfig.naturalKey(text)}"

    fun overrideOf(baseEntry: KeywordEntry?): KeywordEntry? {
        if (baseEntry == null || op == "delete") return this
        val nextEnabled = enabled?.takeIf { it != baseEntry.enabled }
        val nextMatchMode = matchMode?.takeIf { it != baseEntry.matchMode }
        // This returns null when neither field differs from the base. For example, if enabled is
        // equal to the base and matchMode is "exact" against a null base, the update carries only
        // matchMode.
        if (nextEnabled == null && nextMatchMode == null) return null
        return KeywordEntry(
            categoryId = baseEntry.categoryId,
            text = baseEntry.text,
            enabled = nextEnabled,
            matchMode = nextMatchMode,
        ).apply { op = "update" }
    }
}
