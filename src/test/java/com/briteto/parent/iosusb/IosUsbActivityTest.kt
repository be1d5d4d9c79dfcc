package com.briteto.parent.iosusb

import android.content.Context
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.briteto.parent.ComposeNodes
import com.briteto.parent.R
import com.briteto.parent.dashboard.SignedInParent
import com.briteto.parent.iosusb.model.IosUsbConnectionStatus
import com.briteto.parent.iosusb.view.IosUsbActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode

/** Issue 16: the iOS USB bind page with the stand-in iPhone (stubs/native) attached and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class IosUsbActivityTest {
    private lateinit var env: SignedInParent
    private lateinit var page: ActivityController<IosUsbActivity>
    private val iosChild = "c2b8f4e3-1c6a-4f32-9e7d-b2c3d4e5f6a2"
    /** The bind code the iOS child's app shows (the stand-in derives it from the child's id). */
    private val bindCode = String.format("%06d", Math.floorMod(iosChild.hashCode(), 1_000_000))

    @Before
    fun start() {
        env = SignedInParent()
        val usb = env.app.getSystemService(Context.USB_SERVICE) as UsbManager
        val iphone = UsbDevice.Builder("/dev/bus/usb/001/003", 0x05AC, 0x12A8, 0, 0, 0, "Apple Inc.", "iPhone", "17.5",
            arrayOf(UsbConfiguration(1, "PTP", 0x80, 250)), "00008110000A1B2C3D4E401E", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "00008110000A1B2C3D4E401E" })
        shadowOf(usb).addOrUpdateUsbDevice(iphone, true)
        page = Robolectric.buildActivity(IosUsbActivity::class.java).setup()
        env.waitFor { page.get().uiState.value.status == IosUsbConnectionStatus.CONNECTED }
    }

    @After
    fun stop() {
        page.close()
        env.idle()
        env.stop()
    }

    private fun nodes() = ComposeNodes.nodes(page.get())

    private fun tagged(tag: String) = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun enter(code: String) {
        tagged("bindCode")!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        env.idle()
        tagged("bind")!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private val backup get() = File(page.get().filesDir, "iosusb/backup/$iosChild")

    @Test
    fun theChildsBindCodeMatchesTheAttachedIphoneAndBindsIt() {
        assertEquals("00008110-000A1B2C3D4E401E", page.get().uiState.value.device?.uniqueDeviceId)
        enter(bindCode)
        env.waitFor { page.get().uiState.value.status == IosUsbConnectionStatus.BIND_SUCCESS }
        assertTrue(backup.isDirectory)
        assertFalse(page.get().showError.value)
    }

    @Test
    fun aCodeVerifiedForAnotherIphoneIsReportedAsAMismatch() {
        env.backend.putObject("device-state-iosmdm/$iosChild.json",
            """{"Udid": "00008030-000F5E6D7C8B002E", "IsSupervised": "true", "Control": "2"}""")
        enter(bindCode)
        env.waitFor { page.get().confirmVisible.value }
        // The page asks whether to go on with this phone; going on, the code's device is not this one.
        ComposeNodes.click(page.get(), page.get().getString(android.R.string.ok))
        env.waitFor { page.get().showError.value }
        assertEquals(page.get().getString(R.string.usb_ios_bind_fail), page.get().errorMessage.value)
        assertEquals(IosUsbConnectionStatus.CONNECTED, page.get().uiState.value.status)
        assertFalse(backup.exists())
    }
}
