package com.briteto.parent.login.model

class MenuConfigModel {
    var Mode: String = ""
    var Channel: String = ""
    /**
     * The reference never changes; only the contained Banners object's fields can.
     */
    val Banners = Banners()
}
