package app.http

import requests.PostRequest
import requests.RequestResult

/** The request factory under the name the Home tab calls: a form POST to an API path, as [RxRequests.postApi]. */
object ApiRequestFactory {
    fun postForm(api: String): PostRequest = RxRequests.postApi(api)
}

/** The parsed reply as an Observable, as [RequestResult.asClass]. */
fun <T> RequestResult.toObservable(cls: Class<T>): io.reactivex.Observable<T> = asClass(cls)
