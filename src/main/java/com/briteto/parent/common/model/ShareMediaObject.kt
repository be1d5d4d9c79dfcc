package com.briteto.parent.common.model

/**
 * 关联分享
 * @property userName String
 * @property path String
 * @property imageData String
 * @property miniprogramType Int
 * @property webpageUrl String
 */
class ShareMediaObject {


    /**
     * All fields default to empty string or zero, so unset ones are never null.
     */
    var userName: String = ""

    var path: String = ""

    var imageData: String = ""

    var miniprogramType: Int = 0

    var webpageUrl: String = ""

}
