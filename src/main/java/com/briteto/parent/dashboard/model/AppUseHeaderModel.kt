/*
 * Section header for the usage list, with title, index text and more/top flags.
 */
package com.briteto.parent.dashboard.model

class AppUseHeaderModel(
    var title: String,
    var titleIndex: String,
    var showMore: Boolean = false,
    var showTop: Boolean = true,
    var moreAction: Int = 0
)
