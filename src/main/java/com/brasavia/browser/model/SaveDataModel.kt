package com.brasavia.browser.model

/** A value the page stores on the phone under its key (the page's setLocalFile). */
class SaveDataModel {
    var key: String = ""
    var value: String = ""
}
