package com.briteto.parent.login.model

/**
 * Both timestamp fields default to 0 and the string forms default to empty.
 */
class VipActivityModel {

    var Id: String = ""
    var Title: String = ""
    var StarTime: String = ""
    var EndTime: String = ""
    /**
     * Unset fields keep these defaults: one unit, channel "Pay", amount 40 in ¥.
     */
    var EndTimetamp: Long = 0
    var StarTimetamp: Long = 0
    var ExtensionData: String = ""
    var Remarks: String = ""
    var CreateTime: String = ""
    var UpdateTime: String = ""
}
