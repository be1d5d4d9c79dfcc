/*
 * Gson-mapped area record whose JSON keys Type and TagName map to lowercase fields; radius
 * defaults to 200.
 */
package com.briteto.parent.location.model

import com.google.gson.annotations.SerializedName

class LocationWeilanModel {
    var lat = 0.0 //纬度
    var lng = 0.0 //经度
    @SerializedName("Type") var type = ""
    @SerializedName("TagName") var tagName = ""
    var address = ""
    var id = ""
    var radius = 200.0
}
