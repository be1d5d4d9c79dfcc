package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.data.model.InterceptedUrl

/**
 * Comparing o2 to o1 gives descending order; any null timestamp sorts last.
 */
private val interceptedUrlTimestampDescending: Comparator<InterceptedUrl> =
    Comparator { o1, o2 ->
        compareValues(o2.timestamp, o1.timestamp)
    }

internal val interceptedUrlTimestampDescending3 = interceptedUrlTimestampDescending
