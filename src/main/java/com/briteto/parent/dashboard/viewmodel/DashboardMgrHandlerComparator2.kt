package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.dashboard.model.AppUseClassDataModel

/**
 * Orders AppUseClassDataModel items by duration, longest first.
 */
class DashboardMgrHandlerComparator2<T> : Comparator<T> {


    override fun compare(o1: T, o2: T): Int {
        return (o2 as AppUseClassDataModel).duration.compareTo((o1 as AppUseClassDataModel).duration)
    }

}
