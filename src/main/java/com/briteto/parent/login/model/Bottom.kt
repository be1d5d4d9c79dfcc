/*
 * Bottom entry made of code, name, icon and URL strings, all initialised empty.
 */
package com.briteto.parent.login.model

class Bottom {
    val Code = ""
    val Name = ""
    val Icon = ""
    val Url = ""
}
