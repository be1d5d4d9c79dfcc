package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.dashboard.model.NotificationInfoTable

/**
 * Orders notifications by time stamp, newest first.
 */
class NotificationTimeStampComparator1 : Comparator<NotificationInfoTable> {

    override fun compare(o1: NotificationInfoTable, o2: NotificationInfoTable): Int {
        // Arguments are swapped for newest first, so a time stamp of 200 sorts before 100.
        return compareValues(o2.timeStamp, o1.timeStamp)
    }

}
