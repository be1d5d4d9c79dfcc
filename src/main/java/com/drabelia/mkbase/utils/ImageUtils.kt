package com.drabelia.mkbase.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.drabelia.mkbase.logger.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.net.URL

/** Images for sharing and saving: bitmap bytes, a drawable as bitmap, saving into the phone's pictures. */
object ImageUtils {
    fun bitmapToBytes(bitmap: Bitmap?): ByteArray? {
        bitmap ?: return null
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    fun getBitmap(context: Context, resId: Int): Bitmap? = ContextCompat.getDrawable(context, resId)?.toBitmap()

    /** Saves the bitmap into the pictures (an empty name gets one from the time); false when that failed. */
    fun saveBitmap(bitmap: Bitmap, name: String): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name.ifEmpty { "IMG_${System.currentTimeMillis()}.jpg" })
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val resolver = AppContext.getContext().contentResolver
        return try {
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
        } catch (e: Exception) {
            LogUtils.error("ImageUtils", "saveBitmap $e")
            false
        }
    }

    /** Fetches the image at url and saves it into the pictures; with showResult a toast tells how it went. */
    fun saveImageFromUrl(context: Context, url: String, showResult: Boolean) {
        MainScope().launch {
            val saved = withContext(Dispatchers.IO) {
                try {
                    val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                    bitmap != null && saveBitmap(bitmap, "")
                } catch (e: Exception) {
                    LogUtils.error("ImageUtils", "saveImageFromUrl $url $e")
                    false
                }
            }
            if (showResult) ToastUtils.show(if (saved) "图片保存到相册成功。" else "保存失败")
        }
    }
}
