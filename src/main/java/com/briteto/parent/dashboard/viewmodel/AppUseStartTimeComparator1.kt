package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.dashboard.model.AppUseHistoryTable

// Orders by start time, newest first
class AppUseStartTimeComparator1 : Comparator<AppUseHistoryTable> {
    override fun compare(o1: AppUseHistoryTable, o2: AppUseHistoryTable): Int {
        // Swapped arguments give larger timestamps first, and a null timestamp counts as smallest,
        // so it sorts last.
        return compareValues(o2.startTimeStamp, o1.startTimeStamp)
    }
}
