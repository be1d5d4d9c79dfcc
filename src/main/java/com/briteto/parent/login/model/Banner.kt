package com.briteto.parent.login.model

class Banner(Name: String, Icon: String, Url: String, isShow: Boolean){
    /**
     * Code is not a constructor argument and starts as an empty string.
     */
    var Code = ""
    var Name = Name
    var Icon = Icon
    var Url = Url
    var IsShow = isShow
}
