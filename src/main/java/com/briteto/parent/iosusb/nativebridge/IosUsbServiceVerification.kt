/*
 * Runs a native device-info check for the device chosen by index and turns its text reply into an
 * IosUsbServiceVerificationResult. The native library is loaded once, lazily. If that load failed,
 * every call returns a failed result without touching native code. Otherwise verifyDeviceInfo
 * calls verifyNative on the caller's thread, hands the reply to DiagnosticParser, checks that the
 * required fields are present and decodes the hex device name. Progress and failures go to
 * LogSender in fire-and-forget coroutines on the IO dispatcher, so logging never delays the
 * returned result.
 */
package com.briteto.parent.iosusb.nativebridge

import android.os.SystemClock
import android.util.Log

import com.briteto.parent.iosusb.model.IosUsbServiceVerificationResult
import com.briteto.parent.log.LogSender

import diagnostics.DiagnosticParser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal object IosUsbServiceVerification {
    /**
     * Loads the native library on first access and caches the outcome: null on success, otherwise
     * the thrown error. The lazy value is computed once, so a failed load is never retried for the
     * life of the process.
     */
    private val loadFailure by lazy {
        try {
            System.loadLibrary("iosusb")
            null
        } catch (throwable: Throwable) {
            throwable
        }
    }

    fun verifyDeviceInfo(
        index: Int,
        configDirectory: String,
    ): IosUsbServiceVerificationResult {
        // verifyNative cannot be called without the library, so the result is failed and carries
        // only "load: " plus the error's class name, e.g. "load: UnsatisfiedLinkError".
        loadFailure?.let { throwable ->
            val message = "load: ${throwable::class.java.simpleName}"
            Log.e("IosUsbService", message)
            MainScope().launch(Dispatchers.IO) {
                LogSender.sendLocalOnly("IosUsbService", message, "ERROR")
            }
            return IosUsbServiceVerificationResult(
                success = false,
                deviceName = null,
                productType = null,
                productVersion = null,
                buildVersion = null,
                serialNumber = null,
                uniqueDeviceId = null,
                diagnostic = message,
            )
        }
        val startMessage = "device info verification started"
        MainScope().launch(Dispatchers.IO) {
            LogSender.sendLocalOnly("IosUsbService", startMessage, "INFO")
        }
        // elapsedRealtime is monotonic, so elapsedMs is unaffected by wall-clock changes. It
        // covers only the native call, not the parsing after it.
        val startedAt = SystemClock.elapsedRealtime()
        // Any throwable from the native call becomes a diagnostic string such as "jni:
        // RuntimeException". The parser then handles it like any other reply, instead of the
        // exception escaping to the caller.
        val result =
            runCatching { verifyNative(index, configDirectory) }
                .getOrElse { throwable ->
                    "jni: ${throwable::class.java.simpleName}"
                }
        val elapsedMs = SystemClock.elapsedRealtime() - startedAt
        val parsed = DiagnosticParser.parse(result)
        val requiredFields =
            listOf(
                "productType",
                "productVersion",
                "buildVersion",
                "serialNumber",
                "uniqueDeviceId",
            )
        // Fields are checked only when the reply parsed as ok. A reply that is not ok gives an
        // empty list, so success stays false and the raw reply is kept as the diagnostic.
        val missingFields =
            if (parsed.isOk) {
                requiredFields.filter { field ->
                    parsed.fields[field].isNullOrBlank()
                }
            } else {
                emptyList()
            }
        val verificationSuccess = parsed.isOk && missingFields.isEmpty()
        // Worked case: an ok reply lacking serialNumber and uniqueDeviceId gives success=false
        // with the other fields filled in. Its diagnostic is
        // "error|stage=incomplete_device_info|missing=serialNumber,uniqueDeviceId". deviceNameHex
        // is optional and never affects success.
        val verificationResult =
            IosUsbServiceVerificationResult(
                success = verificationSuccess,
                deviceName = parsed.fields["deviceNameHex"]?.decodeHex(),
                productType = parsed.fields["productType"],
                productVersion = parsed.fields["productVersion"],
                buildVersion = parsed.fields["buildVersion"],
                serialNumber = parsed.fields["serialNumber"],
                uniqueDeviceId = parsed.fields["uniqueDeviceId"],
                diagnostic =
                    if (parsed.isOk && !verificationSuccess) {
                        "error|stage=incomplete_device_info|missing=${missingFields.joinToString(",")}"
                    } else {
                        result
                    },
            )
        val finishedMessage =
            "device info finished: success=${verificationResult.success}, " +
                "result=${DiagnosticParser.formatForLog(verificationResult.diagnostic)}, " +
                "elapsedMs=$elapsedMs"
        MainScope().launch(Dispatchers.IO) {
            LogSender.sendLocalOnly("IosUsbService", finishedMessage, "INFO")
        }
        return verificationResult
    }

    private external fun verifyNative(
        index: Int,
        configDirectory: String,
    ): String

    // Decodes a hex string into UTF-8 text; null when malformed or blank.
    private fun String.decodeHex(): String? {
        // Two hex digits make one byte, so empty or odd-length input is rejected up front; e.g.
        // "486" returns null.
        if (isEmpty() || length % 2 != 0) {
            return null
        }
        val bytes = ByteArray(length / 2)
        for (index in bytes.indices) {
            val high = this[index * 2].digitToIntOrNull(16)
            val low = this[index * 2 + 1].digitToIntOrNull(16)
            if (high == null || low == null) {
                return null
            }
            // Combines the high and low nibbles, e.g. '4','8' gives 0x48. Values above 0x7F wrap
            // to negative bytes, which is how UTF-8 multi-byte sequences are stored in a
            // ByteArray.
            bytes[index] = ((high shl 4) or low).toByte()
        }
        // Text that decodes to only whitespace counts as no name. Example: "4869" becomes "Hi".
        return bytes.toString(Charsets.UTF_8).takeIf { it.isNotBlank() }
    }
}
