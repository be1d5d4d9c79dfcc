package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.data.model.InterceptedUrl

/**
 * Arguments are swapped, so the newest timestamps sort first; compareValues ranks null lowest.
 */
private val interceptedUrlTimestampDescending: Comparator<InterceptedUrl> =
    Comparator { o1, o2 ->
        compareValues(o2.timestamp, o1.timestamp)
    }

internal val interceptedUrlTimestampDescending1 = interceptedUrlTimestampDescending
