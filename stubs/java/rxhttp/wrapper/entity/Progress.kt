// Stand-in for RxHttp's Progress (rxhttp.wrapper.entity; RxHttp is JitPack only): download progress in percent and bytes.
package rxhttp.wrapper.entity

class Progress(val currentSize: Long, val totalSize: Long) {
    val progress: Int get() = if (totalSize > 0) (currentSize * 100 / totalSize).toInt() else 0
}
