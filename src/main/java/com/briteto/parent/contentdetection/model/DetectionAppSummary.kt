/*
 * Holds one app's detection records summarized as counts per type.
 */
package com.briteto.parent.contentdetection.model

data class DetectionAppSummary(val packageName: String, val appName: String, val types: List<DetectionTypeCount>)
