/*
 * Bridges two native USB steps: switching the device to a given USB configuration, and probing its
 * descriptors for the interface and endpoints to use. Both share one lazily loaded library. Both
 * time the native call and parse its string reply with DiagnosticParser. The probe result exposes
 * endpoint addresses as hex-prefixed strings and the interface number parsed from the reply.
 */
package com.briteto.parent.iosusb.nativebridge

import android.os.SystemClock
import android.util.Log
import be.DiagnosticParser
import com.briteto.parent.iosusb.model.IosUsbNativeConfigurationResult
import com.briteto.parent.iosusb.model.IosUsbNativeProbeResult
import k1.LogFields

object IosUsbNativeProbe {
    private val loadError by lazy {
        runCatching {
            System.loadLibrary("iosusb_native")
        }.exceptionOrNull()
    }

    private external fun probeNative(usbHandle: Int): String

    private external fun activateConfigurationNative(usbHandle: Int, configurationValue: Int): String

    fun activateUsbConfiguration(
        usbHandle: Int,
        configurationValue: Int,
    ): IosUsbNativeConfigurationResult {
        // Unlike the probe, a load failure here returns without writing to either log.
        loadError?.let {
            return IosUsbNativeConfigurationResult(
                success = false,
                resultCode = "load: ${it.javaClass.simpleName}",
            )
        }

        LogFields.info("IosUsbNative", "USB configuration activation started: configuration=$configurationValue")
        val startedAt = SystemClock.elapsedRealtime()
        // A thrown JNI error becomes a "jni: <type>" code and is still parsed, so success follows
        // whatever the parser makes of that text.
        val resultCode = runCatching {
            activateConfigurationNative(usbHandle, configurationValue)
        }.getOrElse { error ->
            "jni: ${error.javaClass.simpleName}"
        }
        val snapshot = DiagnosticParser.parse(resultCode)
        val costMs = SystemClock.elapsedRealtime() - startedAt
        LogFields.info(
            "IosUsbNative",
            "USB configuration activation finished: " +
                "state=${snapshot.state}, code=${snapshot.fields["code"]}, elapsedMs=$costMs",
        )
        return IosUsbNativeConfigurationResult(
            success = snapshot.success(),
            resultCode = resultCode,
        )
    }

    fun probeUsbDescriptors(usbHandle: Int): IosUsbNativeProbeResult {
        loadError?.let {
            val message = "load: ${it.javaClass.simpleName}"
            Log.e("IosUsbNative", message)
            LogFields.error("IosUsbNative", message)
            return IosUsbNativeProbeResult(
                success = false,
                resultCode = message,
            )
        }

        LogFields.info("IosUsbNative", "USB descriptor probe started")
        val startedAt = SystemClock.elapsedRealtime()
        // A JNI exception here returns early from probeUsbDescriptors itself, because getOrElse is
        // inline and its return is non-local, so no parsing or timing log happens on that path.
        val resultCode = runCatching {
            probeNative(usbHandle)
        }.getOrElse { error ->
            val message = "jni: ${error.javaClass.simpleName}"
            Log.e("IosUsbNative", message)
            LogFields.error("IosUsbNative", message)
            return IosUsbNativeProbeResult(
                success = false,
                resultCode = message,
            )
        }

        // The same unchanged string is parsed again below to read success.
        val m = DiagnosticParser.parse(resultCode).fields
        val costMs = SystemClock.elapsedRealtime() - startedAt
        LogFields.info(
            "IosUsbNative",
            "USB descriptor probe finished: " +
                "success=${DiagnosticParser.parse(resultCode).success()}, " +
                "result=${DiagnosticParser.summarize(resultCode)}, " +
                "elapsedMs=$costMs",
        )

        // Endpoint fields are prefixed, not converted, so in=81 becomes "0x81". The interface must
        // parse as an Int or it is null, and libusb is passed through as raw text.
        return IosUsbNativeProbeResult(
            success = DiagnosticParser.parse(resultCode).success(),
            resultCode = resultCode,
            usbInterface = m["interface"]?.toIntOrNull(),
            endpointIn = m["in"]?.let { "0x$it" },
            endpointOut = m["out"]?.let { "0x$it" },
            isLibusb = m["libusb"],
        )
    }
}
