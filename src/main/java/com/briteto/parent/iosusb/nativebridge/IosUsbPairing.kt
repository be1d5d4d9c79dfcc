/*
 * Drives native pairing with a USB-connected device and offers a separate cancel entry point.
 * pairDevice times the native call and parses its reply. It maps the reply to success and pending
 * flags and logs the stage and code.
 */
package com.briteto.parent.iosusb.nativebridge

import android.os.SystemClock
import android.util.Log
import be.DiagnosticParser
import com.briteto.parent.iosusb.model.IosUsbPairingResult
import k1.LogFields

object IosUsbPairing {
    private val loadError by lazy {
        runCatching {
            System.loadLibrary("iosusb_native")
        }.exceptionOrNull()
    }

    private external fun pairNative(usbHandle: Int, configDirectory: String): String

    private external fun cancelNative()

    /**
     * Does nothing when the library failed to load. It also discards any exception from the native
     * cancel, so callers get no signal of whether it took effect.
     */
    fun cancelPairing() {
        if (loadError != null) {
            return
        }
        runCatching { cancelNative() }
    }

    fun pairDevice(usbHandle: Int, configDirectory: String): IosUsbPairingResult {
        loadError?.let {
            val message = "load: ${it.javaClass.simpleName}"
            Log.e("IosUsbPair", message)
            LogFields.error("IosUsbPair", message)
            return IosUsbPairingResult(
                success = false,
                pending = false,
                rawMessage = message,
            )
        }

        LogFields.info("IosUsbPair", "pairing started")
        val startedAt = SystemClock.elapsedRealtime()
        val rawMessage = runCatching {
            pairNative(usbHandle, configDirectory)
        }.getOrElse { error ->
            "jni: ${error.javaClass.simpleName}"
        }
        val costMs = SystemClock.elapsedRealtime() - startedAt
        val snapshot = DiagnosticParser.parse(rawMessage)
        // success and pending come from the same snapshot. pending is true only when the state is
        // exactly "pending".
        val result = IosUsbPairingResult(
            success = snapshot.success(),
            pending = snapshot.state == "pending",
            rawMessage = rawMessage,
        )
        // Parses the reply a second time only to read stage and code for the log.
        val m = DiagnosticParser.parse(rawMessage).fields
        LogFields.info(
            "IosUsbPair",
            "pairing finished: " +
                "success=${result.success}, " +
                "pending=${result.pending}, " +
                "stage=${m["stage"]}, " +
                "code=${m["code"]}, " +
                "elapsedMs=$costMs",
        )
        return result
    }
}
