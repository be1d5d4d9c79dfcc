package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.data.model.InterceptedUrl

/**
 * Reversed order puts the newest first; any null timestamp sorts last.
 */
private val interceptedUrlTimestampDescending: Comparator<InterceptedUrl> =
    Comparator { o1, o2 ->
        compareValues(o2.timestamp, o1.timestamp)
    }

internal val interceptedUrlTimestampDescending2 = interceptedUrlTimestampDescending
