/*
 * Starts a GET request for a URL through Request2, passing the local path and a callback that
 * hands each progress value to the optional listener, and returns the resulting Await<String>.
 */
package com.drabelia.mkbase.download

import requests.Request2
import rxhttp.d
import rxhttp.e
import rxhttp.wrapper.coroutines.Await

/**
 * 文件下载
 */
abstract class FileDownloader {
    interface ProgressListener {
        fun onProgress(progress: Int)
    }

    companion object {
        fun downloadToPathAwait(url: String, localPath: String, listener: ProgressListener?): Await<String> {
            return Request2.get(url)
                .e(localPath) {
                    listener?.onProgress(it.progress)
                }
                .d(3)
        }
    }
}
