/*
 * One time-scale slot: its time, index, label and whether it has data.
 */
package com.briteto.parent.location.model

class FootPrintTimeModel {
    var timeMillis: Long = 0L
    var index: Int = 0
    var timeString: String = ""
    var havePoint: Boolean = false
}
