/*
 * Writes log messages to logcat and appends each one as a JSON record to a per-day file under the
 * app's files directory. init installs the crash handler, reads the debug flag and trims the log
 * directory. Every logging method ends in saveLog, which does the file work on a background
 * coroutine. Debug and info messages reach logcat only in debug mode, warnings and errors always
 * do, and all levels are saved to file.
 */
package com.drabelia.mkbase.logger

import android.content.Context
import android.util.Log
import bootstrap.AppBootstrap
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.FileUtils
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object LogUtils {

    /** `LogUtils.instance.info(...)`, as most callers write it. */
    val instance: LogUtils get() = this

    /**
     * Read by debug and info; it stays false until init copies the flag from AppBootstrap.
     */
    var debugMode = false

    fun init(context: Context) {
        CrashHandler.getInstance().install(context)
        debugMode = AppBootstrap.isDebugMode()
        // 日志文件超过7个时清空日志目录
        runCatching {
            val path = getLogDirPath() ?: return
            val dir = File(path)
            val files = dir.listFiles()
            // Counts every entry in the directory; at eight or more the whole directory is
            // deleted, not just the oldest files, e.g. eight daily files are all removed.
            if (files != null && files.size > 7) {
                FileUtils.deleteDir(path)
            }
        }
    }

    fun debug(tag: String, msg: String) {
        if (debugMode) {
            Log.d(tag, msg)
        }
        saveLog("DEBUG", tag, msg)
    }

    fun info(tag: String, msg: String) {
        if (debugMode) {
            Log.i(tag, msg)
        }
        saveLog("INFO", tag, msg)
    }

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
        saveLog("WARN", tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
        saveLog("ERROR", tag, msg)
    }

    fun errorWithThrowable(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.toString())
        saveLog("ERROR", tag, throwable.toString())
    }

    fun saveLog(level: String, tag: String, msg: String) {
        // Each call starts a new coroutine on the IO dispatcher, so the caller never waits for the
        // write, and the outer runCatching swallows any failure inside.
        MainScope().launch(Dispatchers.IO) {
            runCatching {
                val jsonLine = runCatching {
                    JSONObject().apply {
                        put("date", DateUtils.formatIsoOrDash(System.currentTimeMillis()))
                        put("level", level)
                        put("tag", tag)
                        put("message", msg)
                    }.toString()
                }.getOrDefault("")
                // An empty line means the JSON could not be built, so the entry is dropped.
                if (jsonLine.isEmpty()) {
                    return@launch
                }
                val file = buildDailyLogFile() ?: return@launch
                // 单个日志文件上限 200MB
                if (file.length() >= 200 * 1024 * 1024L) {
                    return@launch
                }
                var writer: FileWriter? = null
                runCatching {
                    writer = FileWriter(file, true)
                    writer?.apply {
                        append(jsonLine)
                        // Each record ends with a comma and a line separator, so the file holds a
                        // run of comma-terminated JSON objects rather than one JSON document.
                        append(",")
                        write(System.lineSeparator())
                        flush()
                        close()
                    }
                }.onFailure {
                    writer?.flush()
                    writer?.close()
                }
            }
        }
    }

    private fun buildDailyLogFile(): File? {
        val dirPath = getLogDirPath() ?: return null
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The name comes from the yyyyMMdd form of the current time, so all records of one day
        // append to the same file.
        val fileName = String.format("%s.json", DateUtils.formatInShanghai(System.currentTimeMillis(), "yyyyMMdd"))
        return File(dir, fileName)
    }

    fun getLogDirPath(): String? {
        // Returns null when building the path throws.
        return runCatching { "${AppContext.getContext()?.filesDir}${File.separator}Logger" }.getOrNull()
    }
}
