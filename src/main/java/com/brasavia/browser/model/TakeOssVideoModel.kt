package com.brasavia.browser.model

/** The page's request to record a video for object storage: where it comes from. */
class TakeOssVideoModel {
    var source: String = ""
}
