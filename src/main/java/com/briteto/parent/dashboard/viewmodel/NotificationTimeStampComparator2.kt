package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.dashboard.model.NotificationInfoTable

/**
 * Orders notifications by time stamp, newest first.
 */
class NotificationTimeStampComparator2 : Comparator<NotificationInfoTable> {

    override fun compare(o1: NotificationInfoTable, o2: NotificationInfoTable): Int {
        // Swapped order puts newer first; compareValues ranks null lowest, so null sorts last.
        return compareValues(o2.timeStamp, o1.timeStamp)
    }

}
