/*
 * Clears WebView-related storage. The suspend entry point first deletes two WebView databases. It
 * then lists the app's webview and x5webview directories and the internal and external cache
 * directories, passing each element of t_2.T(fileList) to FileUtils.delete. Private Context
 * extensions resolve those directories.
 */
package com.drabelia.mkwebview.utils

import android.content.Context
import android.os.Environment
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.FileUtils
import kotlinx.coroutines.withContext
import n3.r0_2
import t2.t_2
import java.io.File

object WebCacheUtil {
    //清除缓存
    suspend fun clearWebViewCache() = withContext(r0_2.b()) {
        deleteWebViewDatabases()
        val application = AppContext.getApp()

        // The external cache entry is null whenever storage is not mounted, so this list may hold
        // a null element.
        val fileList = listOf(
            application.webViewDirFor(),
            application.x5WebViewDirFor(),
            //系统的缓存目录
            application.cacheDirFor(),
            application.externalCacheDirFor()
        )
        t_2.T(fileList).forEach {
            FileUtils.delete(it)
        }
    }

    private fun deleteWebViewDatabases() {
        // Skipped entirely unless external storage is mounted.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // deleteDatabase looks up each name in the app's own database directory.
            AppContext.getApp().deleteDatabase("webview.db")
            AppContext.getApp().deleteDatabase("webviewCache.db")
        }
    }

    private fun Context.externalCacheDirFor(): File? =
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) externalCacheDir else {
            null
        }

    private fun Context.cacheDirFor(): File = cacheDir

    /**
     * getDir adds the "app_" prefix, giving app_webview in the app data directory, and creates it
     * if absent.
     */
    private fun Context.webViewDirFor(): File = getDir("webview", Context.MODE_PRIVATE)

    /**
     * Like webViewDirFor, getDir yields app_x5webview and creates it if it is absent.
     */
    private fun Context.x5WebViewDirFor(): File = getDir("x5webview", Context.MODE_PRIVATE)
}
