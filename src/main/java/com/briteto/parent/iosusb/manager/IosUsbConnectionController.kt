/*
 * Owns the iOS USB page's device side: finds an attached Apple device, asks for and polls USB permission,
 * opens it and runs the native steps (configuration, descriptor probe, usbmux handshake, pairing, device
 * info) into a session, keeps a watchdog on it, and runs the bind (preflight, then restore) once a bind code
 * matched the device. Each change goes to the page as a new IosUsbUiState.
 */
package com.briteto.parent.iosusb.manager

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.briteto.parent.iosusb.model.IosUsbBindCodeInfo
import com.briteto.parent.iosusb.model.IosUsbConnectionStatus
import com.briteto.parent.iosusb.model.IosUsbDeviceInfo
import com.briteto.parent.iosusb.model.IosUsbUiState
import com.briteto.parent.iosusb.nativebridge.IosUsbDevicePreflight
import com.briteto.parent.iosusb.nativebridge.IosUsbMuxHandshake
import com.briteto.parent.iosusb.nativebridge.IosUsbNativeProbe
import com.briteto.parent.iosusb.nativebridge.IosUsbPairing
import com.briteto.parent.iosusb.nativebridge.IosUsbRestoreExecutor
import com.briteto.parent.iosusb.nativebridge.IosUsbServiceVerification
import com.drabelia.mkbase.logger.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class IosUsbConnectionController(
    private val activity: ComponentActivity,
    private val onState: (IosUsbUiState) -> Unit,
) {
    /** An opened device after the native steps: its USB handle and what it reported. */
    class DeviceSession(val usbDevice: UsbDevice, val usbHandle: Int, val info: IosUsbDeviceInfo)

    companion object {
        const val PERMISSION_ACTION = "com.briteto.parent.iosusb.USB_PERMISSION"
        const val APPLE_VENDOR_ID = 0x05AC
        private val ids = AtomicInteger()
    }

    val context: Context get() = activity
    val controllerId = ids.incrementAndGet()
    val handler = Handler(Looper.getMainLooper())
    private val usbManager get() = context.getSystemService(Context.USB_SERVICE) as UsbManager
    private val configDir get() = File(context.filesDir, "iosusb").apply { mkdirs() }.absolutePath

    var destroyed = false
    var pageActive = false
    var recoveryAttempts = 0
    var receiverRegistered = false
    var resumingPermission = false
    var watchdogRunnable: Runnable? = null
    var pendingPermissionDeviceId: Int? = null
    var pendingPermissionRequestId: Int? = null
    var connection: UsbDeviceConnection? = null
    var deviceSession: DeviceSession? = null
    var currentDevice: IosUsbDeviceInfo? = null
    var bindCodeInfo: IosUsbBindCodeInfo? = null
    var bindCodeFailure: String? = null
    var connectionState = IosUsbConnectionStatus.IDLE
        private set
    private var state = IosUsbUiState()
    private var sessionJob: Job? = null
    private var requestIds = 0

    val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = deviceOf(intent)
            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> handleDeviceAttached(device, "broadcast")
                UsbManager.ACTION_USB_DEVICE_DETACHED -> if (device?.deviceId == deviceSession?.usbDevice?.deviceId) {
                    closeSession("detached")
                    disconnect()
                }
                PERMISSION_ACTION -> if (device != null && usbManager.hasPermission(device)) openSession(device)
            }
        }
    }

    private fun deviceOf(intent: Intent): UsbDevice? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
        }

    fun trace(message: String) = LogUtils.info("IosUsbConnection", "controller=$controllerId $message")

    fun updateStatus(status: IosUsbConnectionStatus, device: IosUsbDeviceInfo?, message: String? = null) {
        connectionState = status
        state = state.copy(
            status = status,
            device = device,
            isDeviceOperationInProgress = status == IosUsbConnectionStatus.BINDING,
            message = message,
        )
        if (!destroyed) onState(state)
    }

    fun scanAttachedDevices() {
        if (deviceSession != null) return
        usbManager.deviceList.values.firstOrNull { it.vendorId == APPLE_VENDOR_ID }
            ?.let { handleDeviceAttached(it, "scan") }
            ?: updateStatus(IosUsbConnectionStatus.IDLE, null)
    }

    fun handleDeviceAttached(device: UsbDevice?, source: String) {
        trace("attached source=$source vendor=${device?.vendorId}")
        if (device == null || device.vendorId != APPLE_VENDOR_ID || destroyed) return
        if (deviceSession?.usbDevice?.deviceId == device.deviceId) return
        if (usbManager.hasPermission(device)) {
            openSession(device)
            return
        }
        val requestId = ++requestIds
        pendingPermissionDeviceId = device.deviceId
        pendingPermissionRequestId = requestId
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        val intent = Intent(PERMISSION_ACTION).setPackage(context.packageName)
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, requestId, intent, flags))
        updateStatus(IosUsbConnectionStatus.WAITING_PERMISSION, null)
        pollPermission(device.deviceId, requestId, 25, 1200L)
    }

    /** Checks the grant every interval: a permission dialog's answer is not always broadcast back. */
    fun pollPermission(deviceId: Int, requestId: Int, attempts: Int, intervalMs: Long) {
        if (destroyed || pendingPermissionRequestId != requestId) return
        val device = usbManager.deviceList.values.firstOrNull { it.deviceId == deviceId }
        when {
            device == null -> clearPendingPermission()
            usbManager.hasPermission(device) -> openSession(device)
            attempts <= 0 -> {
                clearPendingPermission()
                updateStatus(IosUsbConnectionStatus.FAILED, null, "permission")
            }
            else -> handler.postDelayed({ pollPermission(deviceId, requestId, attempts - 1, intervalMs) }, intervalMs)
        }
    }

    private fun clearPendingPermission() {
        pendingPermissionDeviceId = null
        pendingPermissionRequestId = null
        resumingPermission = false
    }

    private fun openSession(device: UsbDevice) {
        clearPendingPermission()
        if (deviceSession != null || sessionJob?.isActive == true) return
        val opened = usbManager.openDevice(device)
        if (opened == null) {
            updateStatus(IosUsbConnectionStatus.FAILED, null, "open")
            return
        }
        connection = opened
        updateStatus(IosUsbConnectionStatus.CONNECTING, null)
        sessionJob = activity.lifecycleScope.launch(Dispatchers.IO) {
            val handle = opened.fileDescriptor
            val failure = runSteps(handle)
            withContext(Dispatchers.Main) {
                if (failure is IosUsbDeviceInfo) {
                    deviceSession = DeviceSession(device, handle, failure)
                    currentDevice = failure
                    updateStatus(IosUsbConnectionStatus.CONNECTED, failure)
                } else {
                    updateStatus(IosUsbConnectionStatus.FAILED, null, failure as String)
                }
            }
        }
    }

    /** The native steps in order; the device's info when all pass, else the failing reply. */
    private suspend fun runSteps(handle: Int): Any {
        val probe = IosUsbNativeProbe.probeUsbDescriptors(handle)
        if (!probe.success) return probe.resultCode
        IosUsbNativeProbe.activateUsbConfiguration(handle, 1).takeIf { !it.success }?.let { return it.resultCode }
        IosUsbMuxHandshake.performMuxHandshake(handle).takeIf { !it.success }?.let { return it.rawMessage }
        var pairing = IosUsbPairing.pairDevice(handle, configDir)
        while (pairing.pending && !destroyed) {
            withContext(Dispatchers.Main) { updateStatus(IosUsbConnectionStatus.WAITING_TRUST, null) }
            kotlinx.coroutines.delay(1000)
            pairing = IosUsbPairing.pairDevice(handle, configDir)
        }
        if (!pairing.success) return pairing.rawMessage
        val info = IosUsbServiceVerification.verifyDeviceInfo(0, configDir)
        if (!info.success) return info.diagnostic
        return IosUsbDeviceInfo(info.deviceName, info.productType, info.productVersion, info.serialNumber, info.uniqueDeviceId)
    }

    /** Binds the device of the session with the matched bind code: preflight checks, then the restore. */
    fun startBind() {
        val session = deviceSession ?: return
        val code = bindCodeInfo ?: return
        activity.lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) { updateStatus(IosUsbConnectionStatus.BINDING, session.info) }
            val preflight = IosUsbDevicePreflight.runPreflight(session.usbHandle, configDir)
            val failure = when {
                !preflight.success -> preflight.rawMessage
                preflight.findMyEnabled -> "find_my"
                preflight.backupEncryptionEnabled -> "backup_encrypted"
                !preflight.activated -> "not_activated"
                else -> {
                    val backup = File(configDir, "backup/${code.deviceUserId}").apply { mkdirs() }.absolutePath
                    IosUsbRestoreExecutor.restoreBackup(session.usbHandle, configDir, backup).takeIf { !it.success }?.rawMessage
                }
            }
            withContext(Dispatchers.Main) {
                bindCodeFailure = failure
                updateStatus(if (failure == null) IosUsbConnectionStatus.BIND_SUCCESS else IosUsbConnectionStatus.FAILED, session.info, failure)
            }
        }
    }

    /** Every 2 s while the page is shown: a session whose device went away is closed, a lost one looked for again. */
    fun onWatchdogTick() {
        if (!pageActive || destroyed) return
        val session = deviceSession
        if (session != null && usbManager.deviceList.values.none { it.deviceId == session.usbDevice.deviceId }) {
            closeSession("watchdog_lost")
            disconnect()
        } else if (session == null && pendingPermissionRequestId == null && sessionJob?.isActive != true && recoveryAttempts < 3) {
            recoveryAttempts++
            scanAttachedDevices()
        }
        watchdogRunnable?.let { handler.postDelayed(it, 2000L) }
    }

    fun closeSession(reason: String) {
        trace("close_session reason=$reason")
        if (connectionState == IosUsbConnectionStatus.WAITING_TRUST) IosUsbPairing.cancelPairing()
        sessionJob?.cancel()
        sessionJob = null
        deviceSession = null
        currentDevice = null
        bindCodeInfo = null
    }

    fun disconnect() {
        connection?.close()
        connection = null
        if (deviceSession == null) updateStatus(IosUsbConnectionStatus.IDLE, null)
        if (destroyed && receiverRegistered) {
            runCatching { context.unregisterReceiver(usbReceiver) }
            receiverRegistered = false
        }
    }
}
