package com.briteto.parent.adbactivation

import android.content.Context
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import com.briteto.parent.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.device.StandInAdbPhone

@RunWith(RobolectricTestRunner::class)
class AdbActivateActivityTest {
    private val app: Context = ApplicationProvider.getApplicationContext()
    private val usbManager = app.getSystemService(Context.USB_SERVICE) as UsbManager
    private val defaultTransport = AdbActivateActivity.openTransport

    @After
    fun restore() {
        AdbActivateActivity.openTransport = defaultTransport
    }

    /** A phone with USB debugging on: one ADB interface (0xFF/0x42/1) with bulk in and out. */
    private fun adbPhone(): UsbDevice {
        val iface = UsbInterface(0, 0, "ADB Interface", 255, 66, 1)
        iface.setEndpoints(arrayOf<Parcelable>(UsbEndpoint(0x81, 2, 512, 0), UsbEndpoint(0x01, 2, 512, 0)))
        val config = UsbConfiguration(1, "adb", 0x80, 250)
        config.setInterfaces(arrayOf<Parcelable>(iface))
        return UsbDevice.Builder("/dev/bus/usb/001/002", 0x18d1, 0x4ee7, 0, 0, 0, "Google", "Pixel", "1.0",
            arrayOf(config), "STANDIN01", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "STANDIN01" })
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun connectsToTheAttachedPhoneAndLogsAGrantAnswer() {
        val phone = StandInAdbPhone()
        AdbActivateActivity.openTransport = { _, _ -> phone }
        shadowOf(usbManager).addOrUpdateUsbDevice(adbPhone(), true)

        val activity = Robolectric.buildActivity(AdbActivateActivity::class.java).setup().get()
        waitFor("connected status") { activity.binding.statusText.text.contains(phone.model) }

        activity.binding.btnRunPerm.performClick()
        waitFor("grant answers") { activity.binding.logView.text.contains(app.getString(R.string.sc_activate_success_media)) }
        assertTrue(activity.binding.logView.text.contains("Added: com.briteto.p4bu"))
        assertTrue("com.briteto.p4bu" in phone.idleWhitelist)
        assertTrue(phone.commands.any { it.startsWith("appops set com.briteto.p4bu GET_USAGE_STATS allow") })
    }

    @Test
    fun deviceOwnerRefusedWhileThePhoneHasAccounts() {
        val phone = StandInAdbPhone().apply { accounts += "child@example.com" }
        AdbActivateActivity.openTransport = { _, _ -> phone }
        shadowOf(usbManager).addOrUpdateUsbDevice(adbPhone(), true)

        val activity = Robolectric.buildActivity(AdbActivateActivity::class.java).setup().get()
        waitFor("connected status") { activity.binding.statusText.text.contains(phone.model) }
        activity.binding.btnRun.performClick()
        waitFor("device owner answer") { activity.binding.logView.text.contains(app.getString(R.string.sc_activate_failed_word)) }
        assertTrue(activity.binding.logView.text.contains(app.getString(R.string.sc_account_begin_continue)))
        assertEquals(null, phone.deviceOwner)
    }

    @Test
    fun showsNoDeviceWithoutAPhone() {
        val activity = Robolectric.buildActivity(AdbActivateActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.adb_no_found), activity.binding.statusText.text.toString())
    }
}
