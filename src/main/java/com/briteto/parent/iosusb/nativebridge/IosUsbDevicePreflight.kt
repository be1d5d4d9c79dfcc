/*
 * Runs a native pre-restore check on an open USB handle and turns its text reply into a typed
 * preflight result. The native library is loaded lazily, once per object. If loading failed, every
 * call returns an all-false result without touching native code. Otherwise the native string, or a
 * "jni: <exception>" string when the call throws, is parsed by DiagnosticParser, and each device
 * flag is read from its fields map.
 */
package com.briteto.parent.iosusb.nativebridge

import android.os.SystemClock
import android.util.Log
import be.DiagnosticParser
import com.briteto.parent.iosusb.model.IosUsbDevicePreflightResult
import k1.LogFields

object IosUsbDevicePreflight {
    /**
     * First access runs System.loadLibrary. runCatching catches any Throwable, so an
     * UnsatisfiedLinkError is kept as the value instead of being thrown, and null means the
     * library loaded.
     */
    private val loadError by lazy {
        runCatching {
            System.loadLibrary("iosusb_native")
        }.exceptionOrNull()
    }

    private external fun checkNative(usbHandle: Int, configDirectory: String): String

    fun runPreflight(usbHandle: Int, configDirectory: String): IosUsbDevicePreflightResult {
        loadError?.let {
            val message = "load: ${it.javaClass.simpleName}"
            Log.e("IosUsbPreflight", message)
            LogFields.error("IosUsbPreflight", message)
            return IosUsbDevicePreflightResult(
                success = false,
                findMyEnabled = false,
                backupEncryptionEnabled = false,
                supervised = false,
                supervisionKnown = false,
                activated = false,
                rawMessage = message,
            )
        }

        LogFields.info("IosUsbPreflight", "preflight check started")
        val startedAt = SystemClock.elapsedRealtime()
        // A JNI exception is folded into a string, so the parsing, timing and logging below run on
        // every path.
        val rawMessage = runCatching {
            checkNative(usbHandle, configDirectory)
        }.getOrElse { error ->
            "jni: ${error.javaClass.simpleName}"
        }
        val costMs = SystemClock.elapsedRealtime() - startedAt

        val snapshot = DiagnosticParser.parse(rawMessage)
        val m = snapshot.fields
        // Each flag is true only when its field is exactly "1", so a missing key or "0" gives
        // false.
        val result = IosUsbDevicePreflightResult(
            success = snapshot.success(),
            findMyEnabled = m["findMy"] == "1",
            backupEncryptionEnabled = m["willEncrypt"] == "1",
            supervised = m["isSupervised"] == "1",
            supervisionKnown = m["supervisionKnown"] == "1",
            activated = m["activated"] == "1",
            rawMessage = rawMessage,
        )
        // backupChecked is logged here but is not carried in the returned result.
        LogFields.info(
            "IosUsbPreflight",
            "preflight success=${result.success}, " +
                "findMy=${result.findMyEnabled}, " +
                "encrypted=${result.backupEncryptionEnabled}, " +
                "supervised=${result.supervised}, " +
                "supervisionKnown=${result.supervisionKnown}, " +
                "activated=${result.activated}, " +
                "backupChecked=${m["backupChecked"] == "1"}, " +
                "result=${DiagnosticParser.summarize(rawMessage)}, " +
                "elapsedMs=$costMs",
        )
        return result
    }
}
