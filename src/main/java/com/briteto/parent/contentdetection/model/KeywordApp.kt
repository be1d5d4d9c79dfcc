/*
 * An app whose content the child's device checks for keywords.
 */
package com.briteto.parent.contentdetection.model

import androidx.annotation.Keep

@Keep
data class KeywordApp(
    val packageName: String = "",
    val appName: String = "",
    val enabled: Boolean? = null,
)
