package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.log.uselog.DeviceUseTable

/** 降序排列 */
class DownUseLogDescComparator3<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Swapped arguments put the larger timeStamp first; other element types throw
        // ClassCastException.
        return compareValuesBy(o2, o1) { (it as DeviceUseTable).timeStamp }
    }
}
