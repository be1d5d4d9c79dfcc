/*
 * Menu entry holding only code, name and icon strings, all initialised empty.
 */
package com.briteto.parent.login.model

class Menu {
    val Code = ""
    val Name = ""
    val Icon = ""
}
