package com.brasavia.browser.model

/** A text the page shares through the system's share sheet, with the sheet's title. */
class ShareModel {
    var value: String = ""
    var title: String = ""
}
