/*
 * Describes one banner entry. When built through the constructor, code starts empty and the other
 * four fields take the passed values.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class Banner(name: String, icon: String, url: String, isShow: Boolean){
    @SerializedName("Code") var code = ""
    @SerializedName("Name") var name = name
    @SerializedName("Icon") var icon = icon
    @SerializedName("Url") var url = url
    @SerializedName("IsShow") var isShow = isShow
}
