// Stand-in for RxHttp's Await (rxhttp.wrapper.coroutines; RxHttp is JitPack only): a request result to suspend on.
package rxhttp.wrapper.coroutines

interface Await<T> {
    suspend fun await(): T
}
