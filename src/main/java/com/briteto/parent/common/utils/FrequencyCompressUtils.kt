/*
 * Holds two separate helpers. The first is a per-tag throttle that records when each tag last
 * passed. The second is a Deflater/Inflater pair that turns a UTF-8 string into zlib bytes and
 * back. The throttle keeps its state in one map shared across the process and writes it only when
 * a call passes. decompress returns an empty string for null, empty or malformed input instead of
 * throwing.
 */
package com.briteto.parent.common.utils

import app.util.getAppString
import com.briteto.parent.R
import com.drabelia.mkbase.utils.ToastUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.LinkedHashMap
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.Inflater
import kotlin.math.abs

object FrequencyCompressUtils {

    /**
     * Maps each tag, in insertion order, to the wall-clock millis of its last passing call, and
     * entries are never removed.
     */
    val lastRunTimes: MutableMap<String, Long> = LinkedHashMap()


    fun isRateLimited(
        tag: String,
        useToast: Boolean = true,
        tips: String = getAppString(R.string.home_operate_frequently_tip),
        limitInterval: Long = 5 * 1000L
    ): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastTime = lastRunTimes[tag] ?: 0L
        val dir = currentTime - lastTime
        // An unseen tag uses 0 and passes. With a last pass at 10000, now at 13000 and an interval
        // of 5000, the gap of 3000 blocks the call and keeps the old timestamp. abs also blocks
        // when the clock has moved backwards.
        if (abs(dir) < limitInterval) {
            if (useToast) {
                if (tips.isNotEmpty()) {
                    ToastUtils.show(tips)
                }
            }
            return true
        } else {
            lastRunTimes[tag] = System.currentTimeMillis()
            return false
        }
    }


    fun compress(data: String): ByteArray {
        val input: ByteArray = data.toByteArray(Charsets.UTF_8)
        val deflater = Deflater()
        deflater.setInput(input)
        deflater.finish()
        val outputStream = ByteArrayOutputStream()
        // The loop drains compressed output in 1024-byte chunks until the deflater is finished,
        // and end() then releases its native resources.
        return outputStream.use { stream ->
            val buffer = ByteArray(1024)
            while (!deflater.finished()) {
                val count = deflater.deflate(buffer)
                stream.write(buffer, 0, count)
            }
            stream.toByteArray()
        }.also { deflater.end() }
    }

    fun decompress(compressedData: ByteArray?): String {
        if (compressedData == null || compressedData.isEmpty()) {
            return ""
        }
        val inflater = Inflater()
        inflater.setInput(compressedData)
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        return try {
            while (!inflater.finished()) {
                val count = inflater.inflate(buffer)
                // No output while the inflater still needs input means the stream ended before
                // completion, so it is treated as a format error instead of looping forever.
                if (count == 0 && inflater.needsInput()) {
                    throw DataFormatException()
                }
                outputStream.write(buffer, 0, count)
            }
            outputStream.toString(Charsets.UTF_8.name())
        } catch (e: DataFormatException) {
            ""
        } catch (e: IOException) {
            ""
        } finally {
            inflater.end()
            try {
                outputStream.close()
            } catch (e: IOException) {
            }
        }
    }
}
