package app.http

import requests.PostRequest

/**
 * 按缓存策略记录请求地址
 * @param cacheOptions 缓存策略
 *     * 1：记录到 RxHttpManager 的跳过列表
 *     * 2：记录到 RxHttpManager 的缓存列表
 *     * 其他值不做处理
 */
fun PostRequest.applyCache(cacheOptions: Int = 0): PostRequest {
    when(cacheOptions) {
        1 -> {
            RxHttpManager.setSkippedUrl(true, url)
        }
        2 -> {
            RxHttpManager.setCachedUrl(true, url)
        }
        else -> {

        }
    }
    return this
}
