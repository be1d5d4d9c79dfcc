package com.briteto.parent.dashboard.viewmodel

import com.briteto.parent.data.model.PayDataModel

private class PayDataTimeDescending3() : Comparator<PayDataModel> {
    override fun compare(o1: PayDataModel, o2: PayDataModel): Int {
        // Equal timeMillis returns 0, so a stable sort keeps their order.
        return compareValues(o2.timeMillis, o1.timeMillis)
    }
}
