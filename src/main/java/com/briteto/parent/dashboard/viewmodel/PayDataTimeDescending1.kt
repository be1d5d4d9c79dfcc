package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.data.model.PayDataModel

private class PayDataTimeDescending1() : Comparator<PayDataModel> {
    override fun compare(o1: PayDataModel, o2: PayDataModel): Int {
        // Arguments are swapped, so larger timeMillis sorts first: 300, 200, 100.
        return compareValues(o2.timeMillis, o1.timeMillis)
    }
}
