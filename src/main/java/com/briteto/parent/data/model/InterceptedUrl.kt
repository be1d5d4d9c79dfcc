package com.briteto.parent.data.model

/**
 * One intercepted web request. timestamp is in milliseconds, because the adapters format it with
 * formatMillis.
 */
class InterceptedUrl {
    var identifier: String = "" // 拦截标识
    var timestamp: Long = 0L    // 拦截时间
    var direction: Int = 0
    var flowType: String = ""   // 流量类型
    var url: String = ""        // 拦截的网址
    var host: String = ""    // 拦截的域名
    var title: String = ""      // 网页标题
    var sourceAppIdentifier: String = "" // 源应用标识
    var sourceAppVersion: String = "" // 源应用版本
    var icon: String = ""  // 应用图标
    var sourceAppName: String = ""  // 源应用名称
    /**
     * When true, the list shows the button as restricted and disabled.
     */
    var isIntercept: Boolean = false  // 是否已经拦截
}
