/*
 * Camera QR scanning is left to the base CaptureActivity; this screen adds a back button, a
 * transparent status bar and an album button. A picked image is copied to a cache file and decoded
 * there. A found code ends the activity with RESULT_OK and the text under SCAN_RESULT. A blank
 * result or a failure shows a toast and keeps the scanner open.
 */
package com.drabelia.mkwebview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import app.util.applyTransparentStatusBar
import app.util.getThemeAttr
import com.king.zxing.CaptureActivity
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import qrcode.QrCodeUtils
import java.io.File
import java.io.FileOutputStream

class ScanActivity : CaptureActivity() {

    companion object {}
    
    override fun getLayoutId(): Int = R.layout.activity_scan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 标题栏返回按钮
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // 相册
        bindAlbumButton()

        ScanActivity@this.applyTransparentStatusBar(
            darkBackground = false,  //true使用浅色状态栏
            padTop = true, //是否铺满屏幕
            color = getThemeAttr(R.attr.mainViewBackground)
        )
    }

    fun bindAlbumButton() {
        findViewById<View>(R.id.ivAlbum).setOnClickListener {
            openAlbum()
        }
    }

    private fun openAlbum() {
        val mimeTypes = arrayOf("image/*")
        try {
            val intent = Intent(Intent.ACTION_PICK).apply {
                data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            }
            val chooserIntent = Intent.createChooser(intent, "选择图片")
            // The picker answers here; a cancel, or a result without data, does nothing.
            ActivityLauncher.init(this).startActivityForResult(chooserIntent) { resultCode, result ->
                if (resultCode == RESULT_OK && result != null) {
                    result.data?.let { decodeQrFromUri(it) }
                }
            }
        } catch (e: Exception) {
            LogUtils.error("ScanActivity", "openAlbum Exception = $e")
            ToastUtils.show("打开相册失败")
        }
    }

    /**
     * Results delivered here rather than through the launcher get the same decoding, but only for
     * request code 4097 with RESULT_OK and data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4097 && resultCode == RESULT_OK && data != null) {
            val uri: Uri = data.data ?: return
            decodeQrFromUri(uri)
        }
    }

    /**
     * 从 URI 解码二维码
     */
    fun decodeQrFromUri(uri: Uri) {
        try {
            // 1. 将 URI 转为临时文件
            val inputStream = contentResolver.openInputStream(uri) ?: return
            // The same file is reused, and each pick overwrites it.
            val tempFile = File(cacheDir, "qr_temp.jpg")

            inputStream.use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }

            // 2. 解析二维码
            val result = QrCodeUtils.parseQRCode(tempFile.absolutePath)
            // Null and empty both count as no code found.
            if (!result.isNullOrEmpty()) {
                val intent = Intent().apply {
                    putExtra("SCAN_RESULT", result)
                }
                setResult(RESULT_OK, intent)
                finish()
            } else {
                ToastUtils.show("未识别到二维码")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("解析失败")
        }
    }
}
