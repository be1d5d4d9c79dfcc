package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.dashboard.model.AppUseAppDataModel

/**
 * Orders AppUseAppDataModel items by duration, longest first.
 */
class DashboardMgrHandlerComparator1<T> : Comparator<T> {


    override fun compare(o1: T, o2: T): Int {
        return (o2 as AppUseAppDataModel).duration.compareTo((o1 as AppUseAppDataModel).duration)
    }

}
