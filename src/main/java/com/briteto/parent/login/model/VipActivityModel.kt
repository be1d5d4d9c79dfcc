/*
 * Gson-mapped record of one VIP activity; fields without @SerializedName match JSON keys by their
 * own names, and each field defaults to empty or zero.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class VipActivityModel {

    @SerializedName("Id") var id: String = ""
    @SerializedName("Title") var title: String = ""
    var StarTime: String = ""
    var EndTime: String = ""
    /**
     * Epoch value kept beside the StarTime and EndTime strings.
     */
    var EndTimetamp: Long = 0
    var StarTimetamp: Long = 0
    var ExtensionData: String = ""
    @SerializedName("Remarks") var remarks: String = ""
    @SerializedName("CreateTime") var createTime: String = ""
    var UpdateTime: String = ""
}
