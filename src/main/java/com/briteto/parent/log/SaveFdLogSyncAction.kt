/*
 * Appends one log entry, then a comma and a line break, to the day's file for a log type. Nothing
 * is written for an empty entry, when the file can't be resolved, or once it reaches
 * FdLogUtils.maxLogFileSize. Write errors are swallowed after trying to flush and close the
 * writer.
 */
package com.briteto.parent.log

import java.io.File
import java.io.FileWriter

internal class SaveFdLogSyncAction(private val stringInfo: String, private val type: FdLogType, private val dayString: String) {
    operator fun invoke() {
        if (stringInfo.isEmpty() == true) {
            return
        }
        val file: File = try {
            val logFile = type.getLogFile(dayString = dayString)
            val size = logFile.length()
            if (size >= FdLogUtils.maxLogFileSize) {
                return
            }
            logFile
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }

        var fileWriter: FileWriter? = null
        try {
            // The true flag opens the file in append mode so earlier entries stay.
            fileWriter = FileWriter(file, true)
            fileWriter.append(stringInfo)
            fileWriter.append(",")
            fileWriter.write(System.getProperty("line.separator"))
            fileWriter.flush()
            fileWriter.close()
        } catch (th: Throwable) {
            // 关闭时的异常直接忽略
            try {
                fileWriter?.flush()
                fileWriter?.close()
            } catch (e: Throwable) {
            }
        }
    }
}
