/*
 * Two log kinds, each with its own folder under the app's files directory, one file per day named
 * <day>.json, and its own object-key prefix. saveFdLogDelay fills in today's yyyyMMdd when no day
 * is given and hands off to saveFdLogSync, which appends the entry on an IO coroutine. getLogFile
 * builds the file path through diskPath.
 */
package com.briteto.parent.log

import com.briteto.parent.AppApplication
import com.drabelia.mkbase.utils.TimeUtils
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

enum class FdLogType {
    DeviceLog,//设备日志
    UseLog;//使用日志

    fun getLogFile(dayString: String): File {
        //文件目录
        val fileDir = File(diskPath())
        //文件夹是否存在
        if (!fileDir.exists()) {
            //不存在 创建文件夹
            fileDir.mkdirs()
        }
        //文件名称：年月日
        val fileName = String.format("%s.json", dayString)
        return File(fileDir, fileName)
    }

    fun saveFdLogSync(stringInfo: String, dayString: String) {
        // Despite its name, this returns at once: the write runs on Dispatchers.IO in a new
        // MainScope, so callers never wait.
        MainScope().launch(Dispatchers.IO) {
            if (stringInfo.isEmpty()) {
                return@launch
            }
            val file: File
            try {
                file = getLogFile(dayString)
                // Once a day's file reaches FdLogUtils.maxLogFileSize, later entries for that day
                // are dropped rather than rotated. A failing getLogFile prints its stack trace and
                // skips the entry.
                if (file.length() >= FdLogUtils.maxLogFileSize) {
                    //文件超过大小上限不再写入
                    return@launch
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                return@launch
            }
            var fileWriter: FileWriter? = null
            try {
                fileWriter = FileWriter(file, true)
                fileWriter.append(stringInfo)
                // Each entry is followed by a comma and a line separator, so a file reads
                // "entry,", newline, "entry,", newline, with a trailing comma and no enclosing
                // array brackets.
                fileWriter.append(",")
                fileWriter.write(System.getProperty("line.separator"))
                fileWriter.flush()
                fileWriter.close()
            } catch (throwable: Throwable) {
                if (fileWriter != null) {
                    try {
                        fileWriter.flush()
                        fileWriter.close()
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }

    }

    /**
     * 获取日志文件存放目录
     */
    fun diskPath(): String {
        return when (this) {
            DeviceLog -> AppApplication.context.getFilesDir()
                .toString()+ File.separator + "Logger"
            UseLog -> AppApplication.context.getFilesDir()
                .toString()+ File.separator + "UseLogger"
        }
    }

    fun ossObjectKey(fileName:String = "",userId:String): String {
        return when (this) {
            // Keys combine the type's prefix, the user id and the file name. With the default
            // empty name, userId 42 gives parent-device-logs/42/.
            DeviceLog -> "parent-device-logs/$userId/$fileName"
            UseLog -> "parent-use-logs/$userId/$fileName"
        }
    }

    /**
     * 保存日志
     * @param stringInfo
     * @param dayString 日期 格式：yyyyMMdd
     */
    fun saveFdLogDelay(stringInfo: String, dayString: String? = null) {
        saveFdLogSync(stringInfo, dayString ?: TimeUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd"))
    }


}
