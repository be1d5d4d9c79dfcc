/*
 * Pairs one detection type with how many records have it.
 */
package com.briteto.parent.contentdetection.model

data class DetectionTypeCount(val type: String, val count: Int)
