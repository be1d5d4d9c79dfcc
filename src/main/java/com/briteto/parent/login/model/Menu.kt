/*
 * Menu entry holding only code, name and icon strings, all initialised empty.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

class Menu {
    @SerializedName("Code") val code = ""
    @SerializedName("Name") val name = ""
    @SerializedName("Icon") val icon = ""
}
