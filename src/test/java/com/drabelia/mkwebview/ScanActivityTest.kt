package com.drabelia.mkwebview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The scan screen's album button: the picked image is decoded and its text handed back as SCAN_RESULT. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanActivityTest {

    private fun saved(bitmap: Bitmap): Uri {
        val file = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "album.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    /** Taps the album button and answers the picker with the image, as the gallery would. */
    private fun pickFromAlbum(image: Uri): Activity {
        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ivAlbum).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(image))
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun albumQrCodeReturnsItsText() {
        val activity = pickFromAlbum(saved(qrCode("BIND-4711")))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("BIND-4711", shadowOf(activity).resultIntent.getStringExtra("SCAN_RESULT"))
    }

    @Test
    fun blankAlbumImageShowsTheToast() {
        val blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val activity = pickFromAlbum(saved(blank))
        assertFalse(activity.isFinishing)
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast())
    }
}
