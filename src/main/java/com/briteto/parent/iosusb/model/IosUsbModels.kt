/*
 * The iOS USB page's data: the page state the controller reports, the attached device, the bind code's
 * server answer, the server-check results, and the replies of the native bridges.
 */
package com.briteto.parent.iosusb.model

/** What the page is doing to the device: binding it to the child (ENABLE) or releasing it. */
enum class IosUsbOperation { ENABLE, DISABLE }

enum class IosUsbConnectionStatus {
    IDLE, WAITING_PERMISSION, CONNECTING, WAITING_TRUST, CONNECTED, BIND_READY, BINDING, BIND_SUCCESS, FAILED
}

enum class IosUsbBindCodeDeviceMatchResult { MATCHED, NOT_MATCHED, UNAVAILABLE }

enum class IosUsbOwnershipCheckResult { OWNED, NOT_OWNED, UNAVAILABLE }

/** The device as its lockdown info reports it. */
data class IosUsbDeviceInfo(
    val deviceName: String? = null,
    val productType: String? = null,
    val productVersion: String? = null,
    val serialNumber: String? = null,
    val uniqueDeviceId: String? = null,
)

data class IosUsbUiState(
    val status: IosUsbConnectionStatus = IosUsbConnectionStatus.IDLE,
    val operation: IosUsbOperation = IosUsbOperation.ENABLE,
    val device: IosUsbDeviceInfo? = null,
    val isDeviceOperationInProgress: Boolean = false,
    val message: String? = null,
)

/** The server's answer for a bind code: which device it was issued for and for which child. */
data class IosUsbBindCodeInfo(
    val verifiedDeviceId: String?,
    val deviceUserId: String?,
    val mdmBaseUrl: String?,
    val registeredDeviceId: String? = null,
    val registeredDeviceModel: String? = null,
)

data class IosUsbSupervisionRequestContext(
    val productType: String,
    val udid: String,
    val deviceUserId: String?,
    val mdmBaseUrl: String?,
)

data class IosUsbRemoteDeviceState(val control: String?, val supervised: Boolean?, val udid: String?)

/** "iPhone14,2" and "iphone 14,2 " compare equal. */
fun normalizedIosModel(model: String): String = model.replace(" ", "").lowercase()

data class IosUsbNativeConfigurationResult(val success: Boolean, val resultCode: String)

data class IosUsbNativeProbeResult(
    val success: Boolean,
    val resultCode: String,
    val usbInterface: Int? = null,
    val endpointIn: String? = null,
    val endpointOut: String? = null,
    val isLibusb: String? = null,
)

data class IosUsbMuxHandshakeResult(val success: Boolean, val rawMessage: String, val deviceCount: Int? = null)

data class IosUsbPairingResult(val success: Boolean, val pending: Boolean, val rawMessage: String)

data class IosUsbDevicePreflightResult(
    val success: Boolean,
    val findMyEnabled: Boolean,
    val backupEncryptionEnabled: Boolean,
    val supervised: Boolean,
    val supervisionKnown: Boolean,
    val activated: Boolean,
    val rawMessage: String,
)

data class IosUsbRestoreResult(val success: Boolean, val stage: String?, val code: Int?, val rawMessage: String)

data class IosUsbServiceVerificationResult(
    val success: Boolean,
    val deviceName: String?,
    val productType: String?,
    val productVersion: String?,
    val buildVersion: String?,
    val serialNumber: String?,
    val uniqueDeviceId: String?,
    val diagnostic: String,
)
