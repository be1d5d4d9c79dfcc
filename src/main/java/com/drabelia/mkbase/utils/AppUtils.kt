package com.drabelia.mkbase.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale

object AppUtils {
    @JvmStatic
    fun getAppPackageName(): String = AppContext.getApp().packageName

    /** A fixed name for the app's own stores (preference file), independent of the shown label. */
    @JvmStatic
    fun getAppNameFix(): String = getAppPackageName()

    @JvmStatic
    fun getAppVersionName(): String =
        runCatching { AppContext.getApp().packageManager.getPackageInfo(getAppPackageName(), 0).versionName }.getOrNull() ?: ""

    @JvmStatic
    fun getAppVersionCode(): Int =
        runCatching { AppContext.getApp().packageManager.getPackageInfo(getAppPackageName(), 0).versionCode }.getOrDefault(0)

    @JvmStatic
    fun getVersionName(): String = getAppVersionName()

    @JvmStatic
    fun getVersionCode(): Int = getAppVersionCode()

    /** The install channel from the manifest's meta-data "CHANNEL", "" when absent. */
    @JvmStatic
    fun getChannelId(): String = runCatching {
        AppContext.getApp().packageManager.getApplicationInfo(getAppPackageName(), PackageManager.GET_META_DATA)
            .metaData?.get("CHANNEL")?.toString()
    }.getOrNull() ?: ""

    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean =
        runCatching { AppContext.getApp().packageManager.getPackageInfo(packageName, 0); true }.getOrDefault(false)

    /** Starts the system installer for an APK file (shared through the app's FileProvider). */
    @JvmStatic
    fun installApp(filePath: String) {
        val file = File(filePath)
        if (!file.exists()) return
        val app = AppContext.getApp()
        val uri = if (Build.VERSION.SDK_INT >= 24) FileProvider.getUriForFile(app, app.packageName + ".fileProvider", file)
        else android.net.Uri.fromFile(file)
        app.startActivity(Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        })
    }

    @JvmStatic
    fun installApk(filePath: String) = installApp(filePath)

    /** Bytes as B, KB, MB or GB with two decimals. */
    @JvmStatic
    fun formatFileSize(size: Long): String = when {
        size < 1024 -> "${size}B"
        size < 1024 * 1024 -> String.format(Locale.US, "%.2fKB", size / 1024.0)
        size < 1024 * 1024 * 1024 -> String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024)
        else -> String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024)
    }
}
