/*
 * Restores a backup from a directory onto a USB-connected device through one native call. It
 * reports success along with the stage and numeric code named in the native reply. A library load
 * failure is reported as stage "load" with no code, and native code is not called.
 */
package com.briteto.parent.iosusb.nativebridge

import android.os.SystemClock
import android.util.Log
import be.DiagnosticParser
import com.briteto.parent.iosusb.model.IosUsbRestoreResult
import k1.LogFields

object IosUsbRestoreExecutor {
    private val loadError by lazy {
        runCatching {
            System.loadLibrary("iosusb_native")
        }.exceptionOrNull()
    }

    private external fun restoreNative(
        usbHandle: Int,
        configDirectory: String,
        backupRoot: String,
    ): String

    fun restoreBackup(
        usbHandle: Int,
        configDirectory: String,
        backupRoot: String,
    ): IosUsbRestoreResult {
        loadError?.let {
            val message = "load: ${it.javaClass.simpleName}"
            Log.e("IosUsbRestore", message)
            LogFields.error("IosUsbRestore", message)
            return IosUsbRestoreResult(
                success = false,
                stage = "load",
                code = null,
                rawMessage = message,
            )
        }

        LogFields.info("IosUsbRestore", "restore started")
        val startedAt = SystemClock.elapsedRealtime()
        // A JNI exception is turned into an error reply carrying stage jni, code -1 and the
        // exception type, so the stage and code read below can be filled on this path too.
        val rawMessage = runCatching {
            restoreNative(usbHandle, configDirectory, backupRoot)
        }.getOrElse { error ->
            "error|stage=jni|code=-1|type=${error.javaClass.simpleName}"
        }
        val costMs = SystemClock.elapsedRealtime() - startedAt
        val snapshot = DiagnosticParser.parse(rawMessage)
        val m = snapshot.fields
        // code is null when the field is absent or is not an integer. stage keeps whatever text
        // the reply holds.
        val result = IosUsbRestoreResult(
            success = snapshot.success(),
            stage = m["stage"],
            code = m["code"]?.toIntOrNull(),
            rawMessage = rawMessage,
        )
        LogFields.info(
            "IosUsbRestore",
            "restore finished: " +
                "success=${result.success}, " +
                "stage=${result.stage}, " +
                "code=${result.code}, " +
                "elapsedMs=$costMs",
        )
        return result
    }
}
