/*
 * Bottom entry made of code, name, icon and URL strings, all initialised empty.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class Bottom {
    @SerializedName("Code") val code = ""
    @SerializedName("Name") val name = ""
    @SerializedName("Icon") val icon = ""
    @SerializedName("Url") val url = ""
}
