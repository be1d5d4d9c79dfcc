/*
 * Holds one selectable day: its time, display strings and weekday.
 */
package com.briteto.parent.location.model

class FootPrintDateModel {
    var timeMillis: Long? = null
    var dataString: String = ""
    var week: String = ""
    var logTimeString : String = ""
}
