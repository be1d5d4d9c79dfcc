package app.http

import bootstrap.AppBootstrap
import requests.BodyRequest
import requests.GetRequest
import requests.PostRequest
import requests.Request2

/**
 * RxRequests - 统一网络请求入口。
 *
 * 通过工厂方法创建请求对象：以 api 为参数的方法会在前面拼接 [AppBootstrap.baseUrl]，
 * get/post/patch 请求会附带 Accept-Language 请求头。
 */
abstract class RxRequests {

    companion object {
        /** The factory itself, as `RxRequests.factory.newRequest(...)` calls it. */
        val factory: Companion get() = this

        private fun absolute(api: String) = if (api.startsWith("http")) api else AppBootstrap.baseUrl() + api

        /** GET of an API path (or a full URL) with the app's language. */
        fun get(api: String): GetRequest = getUrl(absolute(api))

        fun newRequest(api: String): GetRequest = get(api)

        /** Form POST of an API path (or a full URL) with the app's language. */
        fun post(api: String): PostRequest = postUrl(absolute(api))

        fun getApi(api: String): GetRequest {
            return Request2.get(AppBootstrap.baseUrl() + api)
                .addHeader("Accept-Language", AppBootstrap.acceptLanguage())
        }

        fun getUrl(url: String): GetRequest {
            return Request2.get(url)
                .addHeader("Accept-Language", AppBootstrap.acceptLanguage())
        }

        fun headUrl(url: String): GetRequest {
            return Request2.head(url)
        }

        fun postBody2(url: String): BodyRequest {
            return Request2.postBody(url)
        }
        fun postApi(api: String): PostRequest {
            return Request2.post(AppBootstrap.baseUrl() + api)
                .addHeader("Accept-Language", AppBootstrap.acceptLanguage())
        }

        fun postUrl(url: String): PostRequest {
            return Request2.post(url)
                .addHeader("Accept-Language", AppBootstrap.acceptLanguage())
        }

        fun putBody2(url: String): BodyRequest {
            return Request2.putBody(url)
        }

        fun patchApi(api: String): PostRequest {
            return Request2.patch(AppBootstrap.baseUrl() + api)
                .addHeader("Accept-Language", AppBootstrap.acceptLanguage())
        }
    }
}
