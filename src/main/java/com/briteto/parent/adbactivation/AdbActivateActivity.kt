/*
 * The ADB activation page (Home tile "parent Android phone"): finds the child's Android phone on the USB
 * cable, gets USB permission through the UsbReceiver relay, connects over ADB (adb.AdbConnection) and
 * runs the grant commands on the phone's shell, writing each answer to the log.
 */
package com.briteto.parent.adbactivation

import adb.AdbConnection
import adb.AdbKey
import adb.AdbTransport
import adb.LayoutIds
import adb.UsbAdbTransport
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.briteto.parent.R
import com.briteto.parent.androidusb.UsbReceiver
import com.briteto.parent.databinding.ActivityAdbActiviteBinding
import com.drabelia.mkbase.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewbinding.ViewBindingDelegate

class AdbActivateActivity : BaseActivity(LayoutIds.activity_adb_activite) {

    companion object {
        const val CHILD_PACKAGE = "com.briteto.p4bu"
        const val PERMISSION_ACTION = "sampledev.usb.permission"

        /** Opens the ADB transport to an attached phone; null when it cannot be opened. */
        @JvmStatic
        var openTransport: (UsbManager, UsbDevice) -> AdbTransport? = { manager, device ->
            UsbAdbTransport.open(manager, device)
        }
    }

    val binding by ViewBindingDelegate(ActivityAdbActiviteBinding::class.java, this)

    private val usbManager by lazy { getSystemService(Context.USB_SERVICE) as UsbManager }
    private var device: UsbDevice? = null
    private var connection: AdbConnection? = null
    private var busy = false

    private val permissionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val relayed = device ?: findAdbDevice() ?: return
            if (usbManager.hasPermission(relayed)) {
                connect(relayed)
            } else {
                binding.statusText.setText(R.string.adb_usb_permission_error)
            }
        }
    }

    override fun initView() {
        binding.commonTitle.setTitle(getString(R.string.adb_connect))
        binding.commonTitle.setOnBackClickListener { finish() }
        ContextCompat.registerReceiver(this, permissionReceiver, IntentFilter(PERMISSION_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
        binding.btnParing.setOnClickListener { start() }
        binding.btnRunPerm.setOnClickListener { runGrants() }
        binding.btnRun.setOnClickListener { runDeviceOwner() }
        start()
    }

    override fun onDestroy() {
        unregisterReceiver(permissionReceiver)
        val open = connection
        connection = null
        if (open != null) {
            lifecycleScope.launch(Dispatchers.IO) { runCatching { open.close() } }
        }
        super.onDestroy()
    }

    internal fun connectedDeviceId(): String {
        val model = connection?.peerBanner?.split(";")
            ?.firstOrNull { it.contains("ro.product.model=") }
            ?.substringAfter("ro.product.model=")
        return model ?: device?.deviceName ?: ""
    }

    private fun findAdbDevice(): UsbDevice? =
        usbManager.deviceList.values.firstOrNull { UsbAdbTransport.findAdbInterface(it) != null }

    /** Looks for the phone, asks for USB permission when needed, then connects. */
    private fun start() {
        if (connection?.isConnected == true) {
            showConnectedStatus()
            return
        }
        val found = findAdbDevice()
        device = found
        if (found == null) {
            binding.statusText.setText(R.string.adb_no_found)
            return
        }
        if (usbManager.hasPermission(found)) {
            connect(found)
            return
        }
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        val relay = PendingIntent.getBroadcast(this, 0, Intent(this, UsbReceiver::class.java), flags)
        usbManager.requestPermission(found, relay)
    }

    private fun connect(target: UsbDevice) {
        if (busy) return
        busy = true
        binding.statusText.setText(R.string.sc_need_connect)
        lifecycleScope.launch(Dispatchers.IO) {
            val result = runCatching {
                val transport = openTransport(usbManager, target) ?: error(getString(R.string.adb_usb_permission_error))
                val adb = AdbConnection(transport, AdbKey.load(filesDir))
                adb.connect { runOnUiThread { appendInfo(false, getString(R.string.adb_allow_debug)) } }
                adb
            }
            withContext(Dispatchers.Main) {
                busy = false
                result.onSuccess {
                    connection = it
                    showConnectedStatus()
                    appendInfo(false, getString(R.string.adb_connected))
                }.onFailure {
                    binding.statusText.setText(R.string.adb_init_command_error)
                    appendInfo(false, it.message ?: it.javaClass.simpleName)
                }
            }
        }
    }

    /**
     * Runs steps one after another on the phone; each step prints its label, the phone's answer,
     * and whether it went through.
     */
    private fun runSteps(steps: List<Pair<Int, suspend (AdbConnection) -> Boolean>>, done: Int) {
        val adb = connection
        if (adb == null || !adb.isConnected) {
            appendInfo(false, getString(R.string.sc_need_connect))
            return
        }
        if (busy) return
        busy = true
        lifecycleScope.launch(Dispatchers.IO) {
            var allOk = true
            for ((label, step) in steps) {
                withContext(Dispatchers.Main) { appendInfo(false, getString(label)) }
                val ok = runCatching { step(adb) }.getOrElse { e ->
                    withContext(Dispatchers.Main) { appendInfo(false, getString(R.string.sc_command_exception) + " " + e.message) }
                    false
                }
                if (!ok) {
                    allOk = false
                    withContext(Dispatchers.Main) { appendInfo(false, getString(R.string.sc_failed_continue)) }
                }
            }
            withContext(Dispatchers.Main) {
                busy = false
                appendInfo(false, getString(if (allOk) done else R.string.sc_activate_failed_word))
            }
        }
    }

    /** Runs one shell command, logs the phone's answer, and tells whether it reports no error. */
    private suspend fun shell(adb: AdbConnection, command: String): String {
        val answer = adb.shell(command).trim()
        withContext(Dispatchers.Main) { appendInfo(false, if (answer.isEmpty()) getString(R.string.sc_enable) else answer) }
        return answer
    }

    private fun failed(answer: String) =
        answer.contains("Exception") || answer.contains("Error") || answer.contains("not found")

    private suspend fun childInstalled(adb: AdbConnection): Boolean {
        val ok = shell(adb, "pm list packages $CHILD_PACKAGE").contains("package:$CHILD_PACKAGE")
        if (!ok) withContext(Dispatchers.Main) { appendInfo(false, getString(R.string.sc_need_install_child)) }
        return ok
    }

    /** First component of the child app that answers the given action, from the phone's package manager. */
    private fun component(adb: AdbConnection, kind: String, action: String): String? =
        adb.shell("pm $kind --components -a $action").lines().map { it.trim() }
            .firstOrNull { it.startsWith("$CHILD_PACKAGE/") }

    private fun runGrants() {
        val appOp: (String) -> suspend (AdbConnection) -> Boolean = { op ->
            { adb -> !failed(shell(adb, "appops set $CHILD_PACKAGE $op allow")) }
        }
        runSteps(
            listOf(
                R.string.sc_start_activate_permisson to { adb -> childInstalled(adb) },
                R.string.sc_write_settings_enabled to appOp("WRITE_SETTINGS"),
                R.string.sc_project_media_enabled to appOp("PROJECT_MEDIA"),
                R.string.sc_getusagestats to appOp("GET_USAGE_STATS"),
                R.string.sc_notification_listener to { adb ->
                    val listener = component(adb, "query-services", "android.service.notification.NotificationListenerService")
                    listener != null && !failed(shell(adb, "cmd notification allow_listener $listener"))
                },
                R.string.sc_location to { adb -> !failed(shell(adb, "pm grant $CHILD_PACKAGE android.permission.ACCESS_FINE_LOCATION")) },
                R.string.sc_runinbackground to appOp("RUN_IN_BACKGROUND"),
                R.string.sc_idlewhitelist to { adb -> !failed(shell(adb, "dumpsys deviceidle whitelist +$CHILD_PACKAGE")) },
            ),
            R.string.sc_activate_success_media,
        )
    }

    private fun runDeviceOwner() {
        runSteps(
            listOf(
                R.string.sc_start_activate_supercontrol to { adb -> childInstalled(adb) },
                R.string.sc_begin_supercontrol to { adb ->
                    val admin = component(adb, "query-receivers", "android.app.action.DEVICE_ADMIN_ENABLED")
                    if (admin == null) {
                        withContext(Dispatchers.Main) { appendInfo(false, getString(R.string.sc_manager_notfund)) }
                        false
                    } else {
                        val answer = shell(adb, "dpm set-device-owner $admin")
                        val result = when {
                            answer.startsWith("Success") -> R.string.sc_deviceowner_opensuccess
                            answer.contains("already set") -> R.string.sc_deviceowner_have_other
                            answer.contains("accounts") -> R.string.sc_account_begin_continue
                            else -> R.string.sc_deviceowner_fail
                        }
                        withContext(Dispatchers.Main) { appendInfo(false, getString(result)) }
                        result == R.string.sc_deviceowner_opensuccess
                    }
                },
            ),
            R.string.sc_activate_success,
        )
    }
}
