/*
 * The iOS USB bind page's Compose content: the connection status and device, the bind-code entry that
 * looks the code up and hands it to the page, the error line, and the confirm prompt for a device the
 * server does not know as the child's.
 */
package com.briteto.parent.iosusb.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.briteto.parent.R
import com.briteto.parent.iosusb.manager.IosUsbSupervisionClient
import com.briteto.parent.iosusb.model.IosUsbConnectionStatus
import kotlinx.coroutines.launch

@Composable
fun IosUsbScreen(activity: IosUsbActivity) {
    val state = activity.uiState.value
    val code = remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(state.status.name, Modifier.testTag("status"))
        state.device?.let { Text("${it.deviceName ?: ""} ${it.productType ?: ""} ${it.uniqueDeviceId ?: ""}") }
        OutlinedTextField(code.value, { code.value = it }, Modifier.fillMaxWidth().testTag("bindCode"))
        Button(
            onClick = { submitBindCode(activity, code.value.trim()) },
            enabled = state.status == IosUsbConnectionStatus.CONNECTED && code.value.isNotBlank(),
            modifier = Modifier.testTag("bind"),
        ) { Text(activity.getString(R.string.bind_tap_start)) }
        if (activity.showError.value) {
            Text(activity.errorMessage.value ?: "", color = Color(0xFFF04438), modifier = Modifier.testTag("error"))
        }
    }
    val pending = activity.bindCodeResult.value
    if (activity.confirmVisible.value && pending != null) {
        AlertDialog(
            onDismissRequest = { activity.confirmVisible.value = false },
            text = { Text(activity.getString(R.string.usb_ios_bind_fail)) },
            confirmButton = {
                TextButton({ activity.confirmVisible.value = false; activity.bindCode(pending) }) {
                    Text(activity.getString(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton({ activity.confirmVisible.value = false }) { Text(activity.getString(android.R.string.cancel)) }
            },
        )
    }
}

/** Looks the code up on the server; an unknown code or an unreachable server is a bind failure. */
internal fun submitBindCode(activity: IosUsbActivity, code: String) {
    activity.lifecycleScope.launch {
        val info = runCatching { IosUsbSupervisionClient.fetchBindCodeInfo(code) }.getOrNull()
        if (info == null) {
            activity.showError.value = true
            activity.errorMessage.value = activity.getString(R.string.usb_ios_bind_fail)
        } else {
            activity.enableDeviceMatch(info)
        }
    }
}
