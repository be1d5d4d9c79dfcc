/*
 * Holds the fields of one share request; mediaObject starts as a fresh empty ShareMediaObject, so
 * it is never null.
 */
package com.briteto.parent.common.model

class ShareMessageModel {

    /**
     * 分享的对象
     */
    var scene: Int = 0

    /**
     * 分享内容的类型
     */
    var type: Int = 0

    /**
     * 分享内容的标题
     */
    var title: String = ""

    /**
     * 分享内容的描述
     */
    var description: String = ""

    /**
     *分享的预览图
     */
    var thumbData: String = ""

    /**
     * 分享的媒体对象
     */

    var mediaObject: ShareMediaObject = ShareMediaObject()

}
