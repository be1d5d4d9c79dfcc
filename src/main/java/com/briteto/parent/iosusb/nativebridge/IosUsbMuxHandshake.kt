/*
 * Runs a native multiplexer handshake over a USB handle and reports whether it succeeded and how
 * many devices it saw. After the lazy library check, the native reply is timed, parsed and judged.
 * A reply that parses as successful still counts as a failure when it holds no positive device
 * count.
 */
package com.briteto.parent.iosusb.nativebridge

import android.os.SystemClock
import android.util.Log
import be.DiagnosticParser
import com.briteto.parent.iosusb.model.IosUsbMuxHandshakeResult
import k1.LogFields

object IosUsbMuxHandshake {
    private val loadError by lazy {
        runCatching {
            System.loadLibrary("iosusb_native")
        }.exceptionOrNull()
    }

    private external fun testNative(usbHandle: Int): String

    fun performMuxHandshake(usbHandle: Int): IosUsbMuxHandshakeResult {
        loadError?.let {
            val message = "load: ${it.javaClass.simpleName}"
            Log.e("IosUsbMux", message)
            LogFields.error("IosUsbMux", message)
            return IosUsbMuxHandshakeResult(
                success = false,
                rawMessage = message,
            )
        }

        LogFields.info("IosUsbMux", "mux handshake started")
        val startedAt = SystemClock.elapsedRealtime()
        val rawMessage = runCatching {
            testNative(usbHandle)
        }.getOrElse { error ->
            "jni: ${error.javaClass.simpleName}"
        }
        val costMs = SystemClock.elapsedRealtime() - startedAt

        val snapshot = DiagnosticParser.parse(rawMessage)
        // Null when "devices" is absent or is not an integer.
        val deviceCount = snapshot.fields["devices"]?.toIntOrNull()
        val result = IosUsbMuxHandshakeResult(
            success = snapshot.success() && (deviceCount ?: 0) > 0,
            rawMessage = when {
                // Example: a successful reply with devices=0 or with no devices field gets
                // "|no_devices" appended and success=false, while devices=2 leaves the text
                // unchanged and success=true.
                snapshot.success() && deviceCount == null -> "$rawMessage|no_devices"
                snapshot.success() && (deviceCount ?: 0) <= 0 -> "$rawMessage|no_devices"
                else -> rawMessage
            },
            deviceCount = deviceCount,
        )
        // Parses the original text, not the possibly suffixed result message, to get state and
        // code for the log.
        val summary = DiagnosticParser.parse(rawMessage)
        LogFields.info(
            "IosUsbMux",
            "mux handshake finished: " +
                "success=${result.success}, " +
                "state=${summary.state}, " +
                "code=${summary.fields["code"]}, " +
                "devices=${result.deviceCount}, " +
                "elapsedMs=$costMs",
        )
        return result
    }
}
