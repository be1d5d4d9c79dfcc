/*
 * Shows a success status ending with the connected device id.
 */
package com.briteto.parent.adbactivation

internal fun AdbActivateActivity.showConnectedStatus() {
    binding.statusText.text = "连接成功,可以激活了：${connectedDeviceId()}"
}
