package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.dashboard.model.NotificationInfoTable

/**
 * Orders notifications by time stamp, newest first.
 */
class NotificationTimeStampComparator3 : Comparator<NotificationInfoTable> {

    override fun compare(o1: NotificationInfoTable, o2: NotificationInfoTable): Int {
        // Comparing values instead of subtracting avoids overflow on large time stamps.
        return compareValues(o2.timeStamp, o1.timeStamp)
    }

}
