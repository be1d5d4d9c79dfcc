/*
 * Pairs a centre location with the points grouped around it.
 */
package com.briteto.parent.location.model

import androidx.annotation.Keep

@Keep
class ClusterModel {
    var location = AppLocationTable()
    var neighbors: MutableList<AppLocationTable> = mutableListOf()
}
