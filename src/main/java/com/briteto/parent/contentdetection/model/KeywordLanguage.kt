/*
 * Holds a keyword language's id and an optional display name.
 */
package com.briteto.parent.contentdetection.model

import androidx.annotation.Keep

@Keep
data class KeywordLanguage(
    val id: String = "",
    val name: String? = null,
)
