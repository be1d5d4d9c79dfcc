package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.data.model.PayDataModel

private class PayDataTimeDescending2() : Comparator<PayDataModel> {
    override fun compare(o1: PayDataModel, o2: PayDataModel): Int {
        // Newest first: o2 is compared before o1, so timeMillis 5 precedes 3.
        return compareValues(o2.timeMillis, o1.timeMillis)
    }
}
